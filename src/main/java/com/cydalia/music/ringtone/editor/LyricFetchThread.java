/*
 * Background lookup of a lyric URL for MusicPlay's keyword; a non-empty result starts
 * startLyricDownload, and lyricDownloading is left untouched.
 */
package com.cydalia.music.ringtone.editor;

final class LyricFetchThread extends Thread {
    final MusicPlay owner;

    LyricFetchThread(MusicPlay owner) {
        super();
        this.owner = owner;
    }

    public final void run() {
        String lyricUrl = owner.findLyricUrl(owner.keyword);
        if (lyricUrl != null && lyricUrl.length() > 0) {
            owner.startLyricDownload(lyricUrl);
        }
    }
}
