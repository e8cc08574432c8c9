/*
 * Off the UI thread, requeries audio songs, reloads that list, then downloads; an exception is
 * printed and skips the later steps.
 */
package com.cydalia.music.ringtone.editor;

final class InitThread extends Thread {
	final Help help;
	
	InitThread(Help help) {
		this.help = help;
	}
	
	@Override
	public final void run() {
		try {
			help.loadAllSongs(help.queryAudioSongs(help.getBaseContext()));
			help.loadDownloads();
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}
}
