/*
 * On confirmation, passes Help's pending position and list to deleteSongFile, deleteFromMediaStore
 * and removeSongEverywhere in that order; an exception is printed and skips the later calls.
 */
package com.cydalia.music.ringtone.editor;

import android.content.DialogInterface;

final class ProcessClickListener implements DialogInterface.OnClickListener {
	final Help help;

	ProcessClickListener(Help help) {
		this.help = help;
	}

	@Override
	public final void onClick(DialogInterface dialog, int value) {
		try {
			Help.deleteSongFile(this.help, this.help.pendingPosition, this.help.pendingList);
			Help.deleteFromMediaStore(this.help, this.help.pendingPosition, this.help.pendingList);
			Help.removeSongEverywhere(this.help, this.help.pendingPosition, this.help.pendingList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
