package com.cydalia.music.ringtone.editor;

import java.util.HashMap;
import java.util.Iterator;

final class CopyResultsThread extends Thread {

    private final ResultsClickListener listener;


    CopyResultsThread(ResultsClickListener listener) {
        super();
        this.listener = listener;
    }

    /**
     * Copies only when the backup is non-empty and hasResults is set; otherwise nothing is added
     * and no message is sent.
     */
    public final void run() {
        if (listener.owner.backupList != null && !listener.owner.backupList.isEmpty()
                && listener.owner.hasResults) {
            HashMap hashmap;
            // The add sits in the loop update, so each entry is appended right after it is read.
            for (Iterator iterator = listener.owner.backupList.iterator(); iterator.hasNext(); listener.owner.resultList
                    .add(hashmap)) {
                hashmap = (HashMap) iterator.next();
            }

            listener.owner.uiHandler.sendEmptyMessage(1);
            return;
        }
    }
}
