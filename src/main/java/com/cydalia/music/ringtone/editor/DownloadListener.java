/*
 * Has a single callback, handed the state of the ended download so the listener can find and drop
 * it.
 */
package com.cydalia.music.ringtone.editor;

/**
 * Told by LrcDownloadTask when a lyric download has ended, whether or not it succeeded.
 */
public interface DownloadListener {
	void onDownloadFinished(DownloadState state);
}
