package com.cydalia.music.ringtone.editor;

import android.view.ContextMenu;
import android.view.View;

final class SearchContextMenu implements View.OnCreateContextMenuListener {

    final Home owner;

    SearchContextMenu(Home owner) {
        super();
        this.owner = owner;
    }

    /**
     * Offers two items in group 0, ids 0 and 1; selection handling for this menu must match them.
     */
    public final void onCreateContextMenu(ContextMenu contextMenu, View view,
            ContextMenu.ContextMenuInfo info) {
        contextMenu.setHeaderTitle(R.string.SearchMenuTitle);
        contextMenu.add(0, 0, 0, R.string.Download);
        contextMenu.add(0, 1, 0, R.string.Preview);
    }
}
