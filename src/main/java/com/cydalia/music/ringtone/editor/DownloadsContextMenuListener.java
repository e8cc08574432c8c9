/*
 * Builds Help's long-press menu for the download list: the same seven actions as the other lists,
 * but with Help's menuDownload ids in group 2, so a chosen item can be traced back to this list.
 */
package com.cydalia.music.ringtone.editor;

import android.view.ContextMenu;
import android.view.View;

final class DownloadsContextMenuListener implements View.OnCreateContextMenuListener {
	final Help owner;

    DownloadsContextMenuListener(Help owner) {
		this.owner = owner;
    }

	public final void onCreateContextMenu(ContextMenu contextMenu, View view,
			ContextMenu.ContextMenuInfo info) {
		// All items share group 2 and order 0, so they keep insertion order.
		contextMenu.setHeaderTitle(R.string.favouratesongsMenu);
		contextMenu.add(2, Help.menuDownloadPlay, 0, R.string.itemPlay);
		contextMenu.add(2, Help.menuDownloadAddToFavourites, 0, R.string.itemAdd);
		contextMenu.add(2, Help.menuDownloadDelete, 0, R.string.itemDel);
		contextMenu.add(2, Help.menuDownloadSetRingtone, 0, R.string.itemRingtone);
		contextMenu.add(2, Help.menuDownloadShare, 0, R.string.itemShare);
		contextMenu.add(2, Help.menuDownloadDetails, 0, R.string.itemDetails);
		contextMenu.add(2, Help.menuDownloadEdit, 0, R.string.itemRingtoneEdit);
    }
}
