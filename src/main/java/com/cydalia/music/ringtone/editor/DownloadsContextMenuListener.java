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
		// All items share group 2 and order 0, so they keep insertion order; selection handlers
		// must match the item ids 20 to 25 and 39.
		contextMenu.setHeaderTitle(R.string.favouratesongsMenu);
		contextMenu.add(2, 20, 0, R.string.itemPlay);
		contextMenu.add(2, 21, 0, R.string.itemAdd);
		contextMenu.add(2, 22, 0, R.string.itemDel);
		contextMenu.add(2, 25, 0, R.string.itemRingtone);
		contextMenu.add(2, 23, 0, R.string.itemShare);
		contextMenu.add(2, 24, 0, R.string.itemDetails);
		contextMenu.add(2, 39, 0, R.string.itemRingtoneEdit);
    }
}
