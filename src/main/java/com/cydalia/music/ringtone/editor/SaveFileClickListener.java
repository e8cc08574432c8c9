/*
 * Handles the Save button of SaveFileDialog by loading the typed name and the chosen spinner
 * position into the dialog's prepared message, sending that message to its handler, and then
 * closing the dialog.
 */
package com.cydalia.music.ringtone.editor;

import android.view.View;

final class SaveFileClickListener implements View.OnClickListener {
	final SaveFileDialog dialog;

	SaveFileClickListener(SaveFileDialog saveFileDialog) {
		this.dialog = saveFileDialog;
	}

	@Override
	final public void onClick(View v) {
		// obj holds the field's Editable itself, and arg1 holds the type index in fileTypes order.
		this.dialog.message.obj = dialog.nameEdit.getText();
		this.dialog.message.arg1 = dialog.typeSpinner.getSelectedItemPosition();
		this.dialog.message.sendToTarget();
		this.dialog.dismiss();
	}
}
