/*
 * Answers Help's details dialog button with no action of its own, so pressing it only does what
 * the dialog does by itself; neither argument is read.
 */
package com.cydalia.music.ringtone.editor;

import android.content.DialogInterface;

final class DetailsOkClickListener implements DialogInterface.OnClickListener {
	final Help help;

	DetailsOkClickListener(Help help) {
		this.help = help;
	}

	@Override
	public final void onClick(DialogInterface dialog, int value) {
	}
}
