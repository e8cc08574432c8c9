/*
 * Receives progress broadcasts for Home and reads the int "progress" extra; getExtras must not
 * return null, or the read throws.
 */
package com.cydalia.music.ringtone.editor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ProgressReceiver extends BroadcastReceiver {

    final Home owner;


    ProgressReceiver(Home owner) {
        super();
        this.owner = owner;
    }

    public final void onReceive(Context context, Intent intent) {
        intent.getExtras().getInt("progress");
    }
}
