/*
 * Dialog button handler for MusicPlay whose click does nothing; any effect comes from the dialog
 * itself.
 */
package com.cydalia.music.ringtone.editor;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {

    final MusicPlay owner;

    NoOpClickListener(MusicPlay owner) {
        super();
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
