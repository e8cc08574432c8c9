/*
 * Refreshes the save dialog's file name on each spinner selection, passing true so a name the user
 * typed is kept; clearing the selection does nothing.
 */
package com.cydalia.music.ringtone.editor;

import android.view.View;
import android.widget.AdapterView;

final class TypeSelectedListener implements AdapterView.OnItemSelectedListener {
	final SaveFileDialog dialog;

	TypeSelectedListener(SaveFileDialog saveFileDialog) {
		this.dialog = saveFileDialog;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View v, int pos, long id) {
		dialog.updateFileName(true);
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
	}
}
