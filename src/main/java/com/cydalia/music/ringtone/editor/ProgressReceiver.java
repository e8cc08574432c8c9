package com.cydalia.music.ringtone.editor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ProgressReceiver extends BroadcastReceiver {

    final Home owner;


    private ProgressReceiver(Home owner) {
        super();
        this.owner = owner;
    }

    /**
     * The byte argument is ignored; this constructor only makes the private one reachable from
     * other classes.
     */
    ProgressReceiver(Home owner, byte b) {
        this(owner);
    }

    public final void onReceive(Context context, Intent intent) {
        intent.getExtras().getInt("progress");
    }
}
