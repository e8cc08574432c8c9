/*
 * Runs on the looper of the thread that created it, as the no-argument Handler constructor binds
 * it there, and turns numbered messages into notification updates and toasts so senders need not
 * touch views. It writes into the RemoteViews and notification that DownloadThread built for the
 * current task, so a progress message only makes sense once that notification exists. Codes other
 * than 1, 2 and 4 are ignored.
 */
package com.cydalia.music.ringtone.editor;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class DownloadHandler extends Handler {

    final DownLoadService owner;

    DownloadHandler(DownLoadService owner) {
        super();
        this.owner = owner;
    }

    /**
     * Codes: 1 shows the progress in arg1 (percent) on the notification unless the download was
     * cancelled meanwhile, 2 reports a failed connection and 4 a failed write.
     */
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // A cancelled download may still send progress; skipping it keeps the removed
            // notification from being posted again.
            if (owner.cancelled) {
                break;
            }
            // Maximum 100 makes arg1 a percent: 37 fills the bar to 37 and shows "37%".
            owner.progressView.setProgressBar(R.id.progress, 100, msg.arg1, false);
            owner.progressView.setTextViewText(R.id.downRate, msg.arg1 + "%");
            // Posting under id 0 again replaces the notification DownloadThread showed instead of
            // adding one.
            owner.notificationManager.notify(0, owner.notification);
            break;
        case 2:
            Toast.makeText(owner, R.string.connectFailed, Toast.LENGTH_SHORT).show();
            break;
        case 4:
            Toast.makeText(owner, R.string.writeFailed, Toast.LENGTH_SHORT).show();
            break;
        }
    }
}
