package com.cydalia.music.ringtone.editor;

final class LyricDownloadThread extends Thread {

    private final LyricDownloadListener listener;


    LyricDownloadThread(LyricDownloadListener listener) {
        super();
        this.listener = listener;
    }

    public final void run() {
        String lyricUrl = MusicPlay.lookupLyrics(listener.owner, listener.owner.songQuery);
        if (lyricUrl != null && lyricUrl.length() > 0) {
            MusicPlay.loadLyrics(listener.owner, lyricUrl);
        }
        // Cleared whether or not a lyric URL was found, so the button can start another try.
        listener.owner.lyricDownloading = false;
    }
}
