/*
 * Called once per ended lyric download. The broadcast goes out after failures too, so receivers
 * cannot read it as success, and the emptiness check follows the removal, so the last download to
 * end is the one that stops the service.
 */
package com.cydalia.music.ringtone.editor;

import android.content.Intent;

final class LrcServiceListener implements DownloadListener {
	final DownloadLrcService service;

	LrcServiceListener(DownloadLrcService service) {
		this.service = service;
	}

	/**
	 * Drops the ended task, tells MusicPlay to show the lyrics again and stops the service once
	 * no task is left.
	 */
	@Override
	public final void onDownloadFinished(DownloadState state) {
		DownloadLrcService.lrcTasks.remove(state);
		service.sendBroadcast(new Intent("com.MMD.RELOAD_LRC_SHOW"));
		if (DownloadLrcService.lrcTasks.isEmpty()) {
			service.stopSelf();
		}
	}
}
