/*
 * One of AfterSaveDialog's choice buttons; each passes its own number to the static sendResult,
 * and this one's 2 stands beside the 0 and 1 of the others.
 */
package com.cydalia.music.ringtone.editor;

import android.view.View;

final class ChooseContactClickListener implements View.OnClickListener {
    final AfterSaveDialog dialog;

    ChooseContactClickListener(AfterSaveDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Gives the saved sound to a contact the user picks. Sends 2 as the choice.
     */
    @Override
    public final void onClick(View view) {
        AfterSaveDialog.sendResult(dialog, 2);
    }
}
