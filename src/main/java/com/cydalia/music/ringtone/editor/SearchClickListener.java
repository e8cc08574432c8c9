/*
 * Starts a search from Home's input box. It stores the text in the static Home.lastQuery and
 * clears the previous listData and listItems, then shows dialog 0 and runs SearchThread.
 */
package com.cydalia.music.ringtone.editor;

import android.view.View;
import android.widget.Toast;

final class SearchClickListener implements View.OnClickListener {

    final Home owner;

    SearchClickListener(Home owner) {
        super();
        this.owner = owner;
    }

    public final void onClick(View view) {
        try {
            Home.lastQuery = owner.inputView.getText().toString();
            if (owner.listData != null && !owner.listData.isEmpty()) {
                owner.listData.clear();
            }
            if (owner.listItems != null && !owner.listItems.isEmpty()) {
                owner.listItems.clear();
            }
            // Empty input only shows a prompt toast, and by then the lists have already been
            // cleared.
            if (Home.lastQuery != null && Home.lastQuery.length() > 0) {
                owner.showDialog(0);
                (new SearchThread(this)).start();
            } else {
                Toast.makeText(owner.getApplicationContext(), R.string.prompt_Input,
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
