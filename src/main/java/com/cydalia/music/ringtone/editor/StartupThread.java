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
			// basePath must be set first, because every later path and load uses it.
			this.help.basePath = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory())).append("/").toString();
			File musicBox = new File(new StringBuilder(String.valueOf(this.help.basePath)).append("music_box/").toString());
			if (!musicBox.exists()) {
				musicBox.mkdir();
			}
			File favourites = new File(new StringBuilder(String.valueOf(this.help.basePath)).append("music_box/favourate.lis").toString());
			// An absent or empty favourites file leaves help.favourites unchanged.
			if (favourites.exists() && favourites.length() != 0) {
				this.help.favourites = Help.loadList(favourites);
			}
			Help.populateAllSongs(this.help, Help.runAudioQuery(this.help, this.help.getBaseContext()));
			this.help.loadFavourites();
			this.help.loadDownloads();
			// Sent only after all three lists have loaded. Any exception in this block sends 32
			// instead.
			this.help.handler.sendEmptyMessage(33);
		} catch (Exception e) {
			this.help.handler.sendEmptyMessage(32);
			e.printStackTrace();
		}
	}
}
