/*
 * Looks up a lyric URL for the owner's keyword off the UI thread, and starts the download only
 * when the result is non-empty.
 */
package com.cydalia.music.ringtone.editor;

final class LyricDownloadThread extends Thread {

    private final LyricDownloadListener listener;


    LyricDownloadThread(LyricDownloadListener listener) {
        super();
        this.listener = listener;
    }

    public final void run() {
        String lyricUrl = listener.owner.findLyricUrl(listener.owner.keyword);
        if (lyricUrl != null && lyricUrl.length() > 0) {
            listener.owner.startLyricDownload(lyricUrl);
        }
        // The flag is cleared even when no URL was found, so the next click can try again.
        listener.owner.lyricDownloading = false;
    }
}
