/*
 * Starts at most one lyric download at a time. A click sets MusicPlay's lyricDownloading flag, so
 * further clicks do nothing; it then shows the downloading text without underline and runs
 * LyricDownloadThread, which clears the flag.
 */
package com.cydalia.music.ringtone.editor;

import android.text.TextPaint;
import android.view.View;

final class LyricDownloadListener implements View.OnClickListener {

    final MusicPlay owner;


    LyricDownloadListener(MusicPlay owner) {
        super();
        this.owner = owner;
    }

    public final void onClick(View view) {
        if (!owner.lyricDownloading) {
            owner.lyricDownloading = true;
            owner.lyricDownloadText.setText(R.string.downloadingLrc);
            TextPaint textpaint = owner.lyricDownloadText.getPaint();

            textpaint.setUnderlineText(false);
            (new LyricDownloadThread(this)).start();
        }
    }
}
