/*
 * Does first-time loading off the UI thread: calls Help.selectAllSongsSource, creates music_box/
 * on external storage, reads the favourites file when non-empty, then loads all songs, favourites
 * and downloads and posts a ready or failure code to Help's handler.
 */
package com.cydalia.music.ringtone.editor;

import android.os.Environment;

import java.io.File;

final class StartupThread extends Thread {
	final Help help;

	StartupThread(Help help) {
		this.help = help;
	}

	@Override
	public final void run() {
		Help.selectAllSongsSource();
		try {
			this.help.basePath = Environment.getExternalStorageDirectory() + "/";
			File musicBox = new File(this.help.basePath + "music_box/");
			if (!musicBox.exists()) {
				musicBox.mkdir();
			}
			File favourites = new File(this.help.basePath + "music_box/favourate.lis");
			// A missing or empty favourites file leaves help.favourites as it was.
			if (favourites.exists() && favourites.length() != 0) {
				this.help.favourites = Help.loadList(favourites);
			}
			this.help.loadAllSongs(this.help.queryAudioSongs(this.help.getBaseContext()));
			this.help.loadFavourites();
			this.help.loadDownloads();
			// Sent only after all three lists have loaded. Any exception in this block sends
			// MSG_QUERY_FAILED instead.
			this.help.handler.sendEmptyMessage(Help.MSG_LISTS_READY);
		} catch (Exception e) {
			this.help.handler.sendEmptyMessage(Help.MSG_QUERY_FAILED);
			e.printStackTrace();
		}
	}
}
