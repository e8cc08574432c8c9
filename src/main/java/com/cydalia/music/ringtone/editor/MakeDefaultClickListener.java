/*
 * Passes 1 to the static AfterSaveDialog.sendResult on any click, beside the 0 and 2 of the other
 * choice buttons; the view is not read.
 */
package com.cydalia.music.ringtone.editor;

import android.view.View;

final class MakeDefaultClickListener implements View.OnClickListener {
    final AfterSaveDialog dialog;

    MakeDefaultClickListener(AfterSaveDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Makes the saved sound the default ringtone. Sends 1 as the choice.
     */
    @Override
    public final void onClick(View view) {
        AfterSaveDialog.sendResult(dialog, 1);
    }
}
