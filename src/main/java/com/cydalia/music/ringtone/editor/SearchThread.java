package com.cydalia.music.ringtone.editor;

final class SearchThread extends Thread {

    private final SearchClickListener listener;


    SearchThread(SearchClickListener listener) {
        super();
        this.listener = listener;
    }

    /**
     * Runs the search off the UI thread; the adapter is refreshed on the UI thread. Dialog 0 is
     * dismissed even when there is no adapter, and a failed dismiss is only logged.
     */
    public final void run() {
        Home.updateResultsView(listener.owner);
        listener.owner.searchSongs(Home.lastQuery);
        if (listener.owner.resultAdapter != null) {
            listener.owner.runOnUiThread(listener.owner.resultAdapter::notifyDataSetChanged);
        }
        try {
            listener.owner.dismissDialog(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
