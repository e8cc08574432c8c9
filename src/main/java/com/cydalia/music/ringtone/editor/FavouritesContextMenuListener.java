/*
 * Builds Help's long-press menu for favourites with group 1 and Help's menuFavourite ids; unlike
 * the other two lists, its second item removes the song from favourites instead of adding it.
 */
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
		// Group 1.
		contextMenu.setHeaderTitle(R.string.favouratesongsMenu);
		contextMenu.add(1, Help.menuFavouritePlay, 0, R.string.itemPlay);
		contextMenu.add(1, Help.menuFavouriteRemove, 0, R.string.itemRemove);
		contextMenu.add(1, Help.menuFavouriteDelete, 0, R.string.itemDel);
		contextMenu.add(1, Help.menuFavouriteSetRingtone, 0, R.string.itemRingtone);
		contextMenu.add(1, Help.menuFavouriteShare, 0, R.string.itemShare);
		contextMenu.add(1, Help.menuFavouriteDetails, 0, R.string.itemDetails);
		contextMenu.add(1, Help.menuFavouriteEdit, 0, R.string.itemRingtoneEdit);
	}
}
