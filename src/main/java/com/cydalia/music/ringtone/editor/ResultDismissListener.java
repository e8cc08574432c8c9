/*
 * Reacts when the dialog it is attached to closes. With a non-empty resultAdapter and resultsReady
 * set, it shows the results and resets the search state. Otherwise it installs the adapter anyway
 * and shows a no-result toast with the query.
 */
package com.cydalia.music.ringtone.editor;

import android.content.DialogInterface;
import android.widget.Toast;

final class ResultDismissListener implements DialogInterface.OnDismissListener {

    final Home owner;

    ResultDismissListener(Home owner) {
        super();
        this.owner = owner;
    }

    public final void onDismiss(DialogInterface dialoginterface) {
        if (owner.resultAdapter != null && !owner.resultAdapter.isEmpty() && owner.resultsReady) {
            owner.songListView.setAdapter(owner.resultAdapter);
            Home.resetSearchState();
            Home.updateResultsView(owner);
        } else {
            owner.songListView.setAdapter(owner.resultAdapter);
            Toast.makeText(owner.getApplicationContext(),
                    owner.getString(R.string.noresult) + " " + Home.lastQuery, Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
