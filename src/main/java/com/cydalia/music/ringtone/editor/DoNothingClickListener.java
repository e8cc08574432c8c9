/*
 * Passes 0 to the static AfterSaveDialog.sendResult on any click, beside the 1 and 2 of the other
 * choice buttons; the view is not read.
 */
package com.cydalia.music.ringtone.editor;

import android.view.View;

final class DoNothingClickListener implements View.OnClickListener {
    final AfterSaveDialog dialog;

    DoNothingClickListener(AfterSaveDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Keeps the saved sound as it is. Sends 0 as the choice.
     */
    @Override
    public final void onClick(View view) {
        AfterSaveDialog.sendResult(dialog, 0);
    }
}
