/*
 * Background thread started by ResultsClickListener that appends every map in Home's listItems to
 * listData, then sends message 1 to Home's messageHandler, which installs the result adapter. It
 * does nothing unless listItems is non-empty and resultsReady is set.
 */
package com.cydalia.music.ringtone.editor;

import java.util.HashMap;
import java.util.Iterator;

final class CopyResultsThread extends Thread {

    private final ResultsClickListener listener;


    CopyResultsThread(ResultsClickListener listener) {
        super();
        this.listener = listener;
    }

    public final void run() {
        if (listener.owner.listItems != null && !listener.owner.listItems.isEmpty()
                && listener.owner.resultsReady) {
            HashMap hashmap;
            // The add runs in the loop's update clause, after next() has assigned hashmap, and it
            // appends to listData rather than replacing what is there.
            for (Iterator iterator = listener.owner.listItems.iterator(); iterator.hasNext(); listener.owner.listData
                    .add(hashmap)) {
                hashmap = (HashMap) iterator.next();
            }

            listener.owner.messageHandler.sendEmptyMessage(1);
            return;
        }
    }
}
