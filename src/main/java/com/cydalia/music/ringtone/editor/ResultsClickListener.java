/*
 * Click handler that copies Home's gathered results into listData on a new CopyResultsThread, off
 * the UI thread.
 */
package com.cydalia.music.ringtone.editor;

import android.view.View;

final class ResultsClickListener implements View.OnClickListener {

    final Home owner;

    ResultsClickListener(Home owner) {
        super();
        this.owner = owner;
    }

    public final void onClick(View view) {
        (new CopyResultsThread(this)).start();
    }
}
