/*
 * Ties a view of the Msg screen to that screen's own cancelDownload; which view was clicked is not
 * looked at.
 */
package com.cydalia.music.ringtone.editor;

import android.view.View;

final class CancelDownloadClickListener implements View.OnClickListener {

    final Msg owner;

    CancelDownloadClickListener(Msg owner) {
        super();
        this.owner = owner;
    }

    /**
     * This click cancels the download through Msg.cancelDownload.
     */
    public final void onClick(View view) {
        owner.cancelDownload();
    }
}
