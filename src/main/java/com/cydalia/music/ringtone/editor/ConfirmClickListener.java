package com.cydalia.music.ringtone.editor;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	final Help help;

	ConfirmClickListener(Help help) {
		this.help = help;
	}

	@Override
	public final void onClick(DialogInterface dialog, int value) {
		// Removes the long-pressed favourite, then refreshes the adapter and the ids and sends the
		// broadcast, in that order.
		Help.removeFromList(this.help, this.help.contextMenuInfo.position, this.help.favourites);
		this.help.favouritesAdapter.notifyDataSetChanged();
		this.help.refreshIdArrays();
		this.help.sendControlBroadcast();
	}
}
