/*
 * Builds the MusicPlay intent for the search result at selectedPosition and resolves its download
 * URL on this background thread. It then sends message 3 to dismiss dialog 1 before starting the
 * activity.
 */
package com.cydalia.music.ringtone.editor;

import android.content.Intent;

final class OpenPlayerThread extends Thread {

    final Home owner;


    OpenPlayerThread(Home owner) {
        super();
        this.owner = owner;
    }

    /**
     * position must be a valid index into Home.searchResults, or this throws before any message is sent.
     */
    public final void run() {
        Intent callintent = new Intent(owner.getApplicationContext(), MusicPlay.class);
        callintent.putExtra("_position", owner.selectedPosition);
        callintent.putExtra("_ids", 25535);
        callintent.putExtra("_title", Home.searchResults[owner.selectedPosition].title);
        callintent.putExtra("_artist", Home.searchResults[owner.selectedPosition].singer);

        String resolveUrl = null;
        try {
            // On failure the stack trace is logged and _uri stays null, so MusicPlay still opens,
            // but without a resolved address.
            resolveUrl = Home.getDownloadUrl(Home.searchResults[owner.selectedPosition].url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        callintent.putExtra("_uri", resolveUrl);
        owner.messageHandler.sendEmptyMessage(3);
        owner.startActivity(callintent);
    }
}
