package com.cydalia.music.ringtone.editor;

import android.view.ContextMenu;
import android.view.View;

final class AllSongsContextMenuListener implements View.OnCreateContextMenuListener {
	final Help owner;

	AllSongsContextMenuListener(Help owner) {
		this.owner = owner;
	}

	public final void onCreateContextMenu(ContextMenu contextMenu, View view,
			ContextMenu.ContextMenuInfo info) {
		// Group 0; selection handlers must match the item ids 0 to 5 and 37.
		contextMenu.setHeaderTitle(R.string.favouratesongsMenu);
		contextMenu.add(0, 4, 0, R.string.itemPlay);
		contextMenu.add(0, 0, 0, R.string.itemAdd);
		contextMenu.add(0, 1, 0, R.string.itemDel);
		contextMenu.add(0, 5, 0, R.string.itemRingtone);
		contextMenu.add(0, 2, 0, R.string.itemShare);
		contextMenu.add(0, 3, 0, R.string.itemDetails);
		contextMenu.add(0, 37, 0, R.string.itemRingtoneEdit);
	}
}
