/*
 * Handles the exit dialog's button: it dismisses owner.exitDialog first, then finishes the
 * MainActive activity.
 */
package com.cydalia.music.ringtone.editor;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {

    final MainActive owner;


    ExitDialogListener(MainActive owner) {
        super();
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        owner.exitDialog.dismiss();
        owner.finish();
    }
}
