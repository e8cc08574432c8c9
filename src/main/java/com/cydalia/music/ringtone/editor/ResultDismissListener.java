package com.cydalia.music.ringtone.editor;

import android.content.DialogInterface;
import android.widget.Toast;

final class ResultDismissListener implements DialogInterface.OnDismissListener {

    final Home owner;

    ResultDismissListener(Home owner) {
        super();
        this.owner = owner;
    }

    /**
     * The results adapter is attached either way.
     */
    public final void onDismiss(DialogInterface dialoginterface) {
        if (owner.resultsAdapter != null && !owner.resultsAdapter.isEmpty() && owner.hasResults) {
            owner.resultsList.setAdapter(owner.resultsAdapter);
            Home.resetSearchState();
            Home.updateResultsView(owner);
        } else {
            owner.resultsList.setAdapter(owner.resultsAdapter);
            Toast.makeText(owner.getApplicationContext(),
                    (new StringBuilder()).append(owner.getString(R.string.noresult)).append(" ")
                            .append(owner.searchText).toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
