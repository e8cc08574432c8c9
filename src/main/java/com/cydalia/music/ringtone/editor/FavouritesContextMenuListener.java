package com.cydalia.music.ringtone.editor;

import android.view.ContextMenu;
import android.view.View;

final class FavouritesContextMenuListener implements View.OnCreateContextMenuListener {
	final Help owner;

	FavouritesContextMenuListener(Help owner) {
		this.owner = owner;
	}

	public final void onCreateContextMenu(ContextMenu contextMenu, View view,
			ContextMenu.ContextMenuInfo info) {
		// Group 1; selection handlers must match the item ids 10 to 15 and 38.
		contextMenu.setHeaderTitle(R.string.favouratesongsMenu);
		contextMenu.add(1, 14, 0, R.string.itemPlay);
		contextMenu.add(1, 10, 0, R.string.itemRemove);
		contextMenu.add(1, 11, 0, R.string.itemDel);
		contextMenu.add(1, 15, 0, R.string.itemRingtone);
		contextMenu.add(1, 12, 0, R.string.itemShare);
		contextMenu.add(1, 13, 0, R.string.itemDetails);
		contextMenu.add(1, 38, 0, R.string.itemRingtoneEdit);
	}
}
