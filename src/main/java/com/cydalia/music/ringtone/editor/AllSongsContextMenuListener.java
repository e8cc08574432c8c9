/*
 * Builds Help's long-press menu for the all-songs list: seven actions under one header, in group 0
 * with Help's menuAllSongs ids, so they are told apart from the favourites and downloads menus
 * that reuse the same titles. Every item has order 0, so they appear in the order added.
 */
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
		// Group 0.
		contextMenu.setHeaderTitle(R.string.favouratesongsMenu);
		contextMenu.add(0, Help.menuAllSongsPlay, 0, R.string.itemPlay);
		contextMenu.add(0, Help.menuAllSongsAddToFavourites, 0, R.string.itemAdd);
		contextMenu.add(0, Help.menuAllSongsDelete, 0, R.string.itemDel);
		contextMenu.add(0, Help.menuAllSongsSetRingtone, 0, R.string.itemRingtone);
		contextMenu.add(0, Help.menuAllSongsShare, 0, R.string.itemShare);
		contextMenu.add(0, Help.menuAllSongsDetails, 0, R.string.itemDetails);
		contextMenu.add(0, Help.menuAllSongsEdit, 0, R.string.itemRingtoneEdit);
	}
}
