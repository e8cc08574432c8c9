/*
 * Dismisses the owning SaveFileDialog on a click; SaveFileDialog attaches it to its cancel button.
 */
package com.cydalia.music.ringtone.editor;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final SaveFileDialog dialog;

	CancelClickListener(SaveFileDialog saveFileDialog) {
		this.dialog = saveFileDialog;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
	}
}
