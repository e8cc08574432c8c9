/*
 * Lets a broadcast stop DownLoadService's download: every receipt goes to the static stopDownload
 * with the service that built this receiver, and the intent's contents are ignored.
 */
package com.cydalia.music.ringtone.editor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CancelReceiver extends BroadcastReceiver {

    final DownLoadService owner;

    CancelReceiver(DownLoadService owner) {
        super();
        this.owner = owner;
    }

    /**
     * Answers com.MMD.CANCEL_DOWNLOAD: the current download stops and its notification goes.
     */
    public final void onReceive(Context context, Intent intent) {
        DownLoadService.stopDownload(owner);
    }
}
