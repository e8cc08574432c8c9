/*
 * Only item, dir and startId are fixed by the constructor; listener, worker and progress start as
 * null and 0 and are left open for other code in the package to set.
 */
package com.cydalia.music.ringtone.editor;

/**
 * One lyric download of DownloadLrcService: what to fetch, where it goes, who is told when it
 * ends, and the task that does it.
 */
public final class DownloadState {
	final DownloadItem item;
	final String dir;
	final int startId;
	DownloadListener listener;
	int progress;
	LrcDownloadTask worker;

	public DownloadState(DownloadItem item, String dir, int startId) {
		this.item = item;
		this.dir = dir;
		this.startId = startId;
	}
}
