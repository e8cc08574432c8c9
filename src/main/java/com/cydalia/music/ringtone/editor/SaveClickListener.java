package com.cydalia.music.ringtone.editor;

import android.view.View;

final class SaveClickListener implements View.OnClickListener {

    final Msg owner;

    SaveClickListener(Msg owner) {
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
