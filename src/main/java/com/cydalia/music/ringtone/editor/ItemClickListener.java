/*
 * Turns a tap on any list item into the owning activity's context menu for that row's view.
 */
package com.cydalia.music.ringtone.editor;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {

    final Activity owner;

    ItemClickListener(Activity owner) {
        super();
        this.owner = owner;
    }

    public final void onItemClick(AdapterView adapterView, View view, int index, long id) {
        owner.openContextMenu(view);
    }
}
