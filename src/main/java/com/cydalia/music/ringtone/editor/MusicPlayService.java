/*
 * Owns one MediaPlayer for its whole life plus the current playlist: start intents carry the song
 * and its list, and later controls arrive as com.MMD.MUSIC_CONTROL broadcasts taken by
 * ServiceCommandReceiver. The static helpers work on a passed instance and share its fields, so
 * classes holding the service can drive playback. Every song change resets the player, broadcasts
 * the duration and restarts a single chain of message 1 on progressHandler for time updates, and
 * the screen learns of changes only through broadcasts.
 */
package com.cydalia.music.ringtone.editor;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.provider.MediaStore.Audio.Media;

/**
 * Plays the songs that MusicPlay hands it and tells MusicPlay through broadcasts what plays and
 * where it is.
 */
public class MusicPlayService extends Service {
	/** true while the service runs */
	static boolean running = false;

	MediaPlayer player;
	/**
	 * The playlist as media store ids; position indexes it and currentId is the id playing.
	 */
	int[] songIds;
	int position, currentId;
	String title, artist, uri;
	/**
	 * In this class loopFlag is only stored and passed on in NEXT_ONE.
	 */
	int seekPosition, loopFlag, currentTime;
	/**
	 * Set by prepare and cleared by pausePlayback and rewindTrack.
	 */
	boolean progressEnabled;
	ServiceProgressHandler progressHandler;
	private ServiceCommandReceiver commandReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set here and cleared in onDestroy, so other classes can tell whether the service is
		// alive.
		running = true;
		player = new MediaPlayer();
		player.setOnCompletionListener(new PlaybackCompletionListener(this));
		progressHandler = new ServiceProgressHandler(this, new Intent("com.MMD.CURRENT_TIME"));
		commandReceiver = new ServiceCommandReceiver(this);
		registerReceiver(commandReceiver, new IntentFilter("com.MMD.MUSIC_CONTROL"));
	}

	// Each start intent carries the song to play and the list it belongs to.
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, or one without _uri, changes nothing; START_NOT_STICKY keeps the system
		// from restarting the service with a null intent after killing it.
		if (intent != null && intent.getStringExtra("_uri") != null) {
			songIds = intent.getIntArrayExtra("_idsList");
			position = intent.getIntExtra("_position", 0);
			currentId = intent.getIntExtra("_ids", 0);
			title = intent.getStringExtra("_title");
			artist = intent.getStringExtra("_artist");
			uri = intent.getStringExtra("_uri");
			loopFlag = intent.getIntExtra("_loop_style", 0);
			startPlayback(this);
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		running = false;
		// Pending updates go first, then the receiver, so no message or command reaches the player
		// after release.
		progressHandler.removeMessages(1);
		unregisterReceiver(commandReceiver);
		player.release();
		super.onDestroy();
	}

	// Plays uri from its start and tells the screen its duration.
	static void startPlayback(MusicPlayService service) {
		try {
			// reset returns the player to its idle state, the only one setDataSource accepts,
			// whatever it was doing.
			service.player.reset();
			service.player.setDataSource(service.uri);
			service.player.prepare();
		} catch (Exception e) {
			e.printStackTrace();
			// On failure nothing is broadcast and no time updates start.
			return;
		}
		Intent intent = new Intent("com.MMD.DURATION_TIME");
		// The duration in milliseconds is known once prepare has returned.
		intent.putExtra("duration", service.player.getDuration());
		service.sendBroadcast(intent);
		service.prepare();
		// Dropping any queued message 1 first keeps a single update chain when songs change
		// quickly.
		service.progressHandler.removeMessages(1);
		service.progressHandler.sendEmptyMessage(1);
	}

	// Starts or resumes the player and lets the time updates through.
	void prepare() {
		player.start();
		progressEnabled = true;
		// Receivers must register this exact action string, spelling included.
		sendBroadcast(new Intent("com.MMD.MUSCI_START"));
	}

	static void pausePlayback(MusicPlayService service) {
		service.player.pause();
		service.progressEnabled = false;
	}

	// Back to the start of the song, paused.
	static void rewindTrack(MusicPlayService service) {
		// Clearing progressEnabled halts the time updates along with the seek.
		service.player.seekTo(0);
		service.progressEnabled = false;
	}

	// Plays the next song of the list, after the last the first, and tells the screen which.
	static void playNextTrack(MusicPlayService service) {
		// Wraps around: with 5 ids, position 4 becomes 0; songIds must hold at least one id.
		service.position = (service.position + 1) % service.songIds.length;
		service.currentId = service.songIds[service.position];
		Cursor cursor = service.getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
				new String[] { Media.TITLE, Media.ARTIST, Media.DATA }, Media._ID + "=?",
				new String[] { String.valueOf(service.currentId) }, null);
		// If the id is missing from the media store, position and currentId have still moved on
		// but nothing new starts.
		if (cursor.moveToFirst()) {
			service.title = cursor.getString(0);
			service.artist = cursor.getString(1);
			service.uri = cursor.getString(2);
			startPlayback(service);
			// NEXT_ONE carries the same extras as a start intent, so the screen can rebuild its
			// state from it.
			Intent intent = new Intent("com.MMD.NEXT_ONE");
			intent.putExtra("_idsList", service.songIds);
			intent.putExtra("_position", service.position);
			intent.putExtra("_ids", service.currentId);
			intent.putExtra("_title", service.title);
			intent.putExtra("_artist", service.artist);
			intent.putExtra("_uri", service.uri);
			intent.putExtra("_loop_style", service.loopFlag);
			intent.putExtra("_isPlaying", true);
			service.sendBroadcast(intent);
		}
		cursor.close();
	}

	// Finds the playing song in the id list again and tells the screen its position.
	void reloadPlaylist() {
		// With duplicate ids the last match wins; if currentId is absent, position stays
		// unchanged.
		for (int i = 0; songIds != null && i < songIds.length; i++) {
			if (songIds[i] == currentId) {
				position = i;
			}
		}
		Intent intent = new Intent("com.MMD.UPDATE");
		intent.putExtra("position", position);
		sendBroadcast(intent);
	}
}
