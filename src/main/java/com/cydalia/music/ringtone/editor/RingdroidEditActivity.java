/*
 * Reads the chosen file on a background thread through AudioReader, reporting to a cancellable
 * progress dialog, then draws a waveform bitmap and places two draggable markers whose positions
 * are pixel columns from 0 to the screen width. Every time and byte range is derived from those
 * columns in proportion: toMs maps them to milliseconds for playback and labels, and saveSound
 * maps them to seek table entries so that only whole frames are copied. All UI work goes through
 * handler on the main thread; saving asks for a name and type first, and a ringtone save then
 * offers to make it the default or give it to a contact.
 */
package com.cydalia.music.ringtone.editor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydalia.audio.AudioReader;
import com.cydalia.audio.ProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The ringtone editor: shows a song's waveform between a start and an end marker, plays the part
 * between them and saves that part as a new sound. The waveform has one column a pixel of the
 * screen's width, and the markers stand at column positions.
 */
public class RingdroidEditActivity extends Activity implements MarkerListener, ProgressListener,
		View.OnClickListener, Handler.Callback, Runnable {
	// messages to handler
	private final int MSG_LOADED = 1, MSG_PLAYING = 2, MSG_SAVE = 3, MSG_AFTER_SAVE = 4;
	/**
	 * Request code of the contact pick, matched in onActivityResult.
	 */
	private final int REQUEST_CONTACT = 1;
	/**
	 * Height of the waveform bitmap in pixels; a full-scale peak fills it.
	 */
	private final int WAVE_HEIGHT = 240;

	String fileName;
	/**
	 * Set on the loading thread; null if the file could not be opened.
	 */
	AudioReader reader;
	ImageView waveformView;
	MarkerView startMarker, endMarker;
	TextView infoText;
	Button playButton;
	ProgressDialog progressDialog;
	MediaPlayer player;
	/**
	 * Built by the field initializer on the main thread, so messages sent from the loading thread
	 * run handleMessage there.
	 */
	Handler handler = new Handler(this);
	/**
	 * Screen width in pixels: the number of waveform columns and the range of marker positions.
	 */
	int waveWidth;
	/**
	 * Marker positions in columns, kept with 0 <= startPos <= endPos <= waveWidth by moveMarker.
	 */
	int startPos, endPos;
	private float touchStart;
	/**
	 * The dragged marker's position when the drag began; -1 means the drag has not taken its base
	 * yet.
	 */
	private int touchStartPos = -1;
	/**
	 * Set by saveSound and used by the after-save choices and the contact pick.
	 */
	Uri savedUri;
	String savedName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editor);
		// The file comes as the intent's data URI, whose path is used as a file system path.
		fileName = getIntent().getData().getPath();
		waveformView = (ImageView) findViewById(R.id.waveform);
		startMarker = (MarkerView) findViewById(R.id.startmarker);
		endMarker = (MarkerView) findViewById(R.id.endmarker);
		infoText = (TextView) findViewById(R.id.info);
		playButton = (Button) findViewById(R.id.play);
		startMarker.setListener(this);
		endMarker.setListener(this);
		playButton.setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
		waveWidth = getResources().getDisplayMetrics().widthPixels;

		// Cancelling the dialog stops the read, see onProgress.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.loading));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(100);
		progressDialog.setCancelable(true);
		// Shown before the thread starts, so onProgress finds it showing unless the user cancels.
		progressDialog.show();
		new Thread(this).start();
	}

	// Reads the song off the UI thread.
	@Override
	public void run() {
		try {
			// On failure reader stays null; MSG_LOADED is sent either way and the main thread
			// decides.
			reader = AudioReader.open(fileName, this);
		} catch (IOException e) {
			e.printStackTrace();
		}
		handler.sendEmptyMessage(MSG_LOADED);
	}

	@Override
	public boolean onProgress(double progress) {
		// Runs on the loading thread; 0.42 shows as 42, and a dismissed dialog answers false,
		// which ends the read early.
		progressDialog.setProgress((int) (progress * 100));
		return progressDialog.isShowing();
	}

	@Override
	protected void onDestroy() {
		stopPlayback();
		super.onDestroy();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_LOADED:
			// A cancelled read, or a file no reader takes, closes the editor.
			if (reader == null || !progressDialog.isShowing()) {
				finish();
				break;
			}
			progressDialog.dismiss();
			drawWaveform();
			// The markers start at both ends, selecting the whole song.
			startPos = 0;
			endPos = waveWidth;
			showMarkers();
			break;
		case MSG_PLAYING:
			if (player != null) {
				// Example: endPos 540 of 1080 columns in a 30000 ms song is 15000 ms; playback
				// stops within about 100 ms after that, or when the player finishes.
				if (!player.isPlaying() || player.getCurrentPosition() >= toMs(endPos)) {
					stopPlayback();
				} else {
					handler.sendEmptyMessageDelayed(MSG_PLAYING, 100);
				}
			}
			break;
		case MSG_SAVE:
			// The name arrives in obj and the type, 0 to 3, in arg1.
			saveSound(msg.obj.toString(), msg.arg1);
			break;
		case MSG_AFTER_SAVE:
			// 1 makes the saved sound the default ringtone and 2 opens the contact picker; any
			// other choice needs nothing more.
			if (msg.arg1 == 1) {
				RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE,
						savedUri);
				Toast.makeText(this, savedName + " " + getString(R.string.setRington),
						Toast.LENGTH_SHORT).show();
			} else if (msg.arg1 == 2) {
				startActivityForResult(new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI), REQUEST_CONTACT);
			}
			break;
		}
		return true;
	}

	// the picked contact rings with the saved sound
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CONTACT && resultCode == RESULT_OK && data != null) {
			ContentValues values = new ContentValues();
			// The picked contact's URI is updated with the saved sound's URI as its custom
			// ringtone.
			values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, savedUri.toString());
			getContentResolver().update(data.getData(), values, null, null);
		}
	}

	// One column a pixel, each as high as the loudest sample it covers.
	final void drawWaveform() {
		Bitmap bitmap = Bitmap.createBitmap(waveWidth, WAVE_HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setColor(Color.rgb(100, 181, 246));
		// Samples per column: a 30000 ms song at 44100 Hz has 1323000 samples, which over 1080
		// columns gives 1225; at least 1 for very short songs.
		int perColumn = (int) Math.max(1, (long) reader.getDurationMs() * reader.getSampleRate()
				/ 1000 / waveWidth);
		int peak;
		// getSamples advances the reader, so columns fill left to right in one pass; a -1 ends
		// drawing early and leaves the rest blank.
		for (int x = 0; x < waveWidth && (peak = reader.getSamples(perColumn)) >= 0; x++) {
			// The peak scales to half the height: 16384 gives 60 px, a line from 60 to 180 around
			// the middle at 120.
			float half = peak * WAVE_HEIGHT / 2f / 32768;
			canvas.drawLine(x, WAVE_HEIGHT / 2f - half, x, WAVE_HEIGHT / 2f + half, paint);
		}
		waveformView.setImageBitmap(bitmap);
	}

	final int toMs(int pos) {
		// Columns scale linearly to time: 540 of 1080 in a 30000 ms song is 15000 ms, and the long
		// product keeps it from overflowing.
		return (int) ((long) pos * reader.getDurationMs() / waveWidth);
	}

	// The start marker's left edge and the end marker's right edge stand at their positions.
	final void showMarkers() {
		startMarker.setTranslationX(startPos);
		endMarker.setTranslationX(endPos - endMarker.getWidth());
		// The label shows the selection's start and end times.
		infoText.setText(MusicPlay.formatTime(toMs(startPos)) + " - "
				+ MusicPlay.formatTime(toMs(endPos)));
	}

	// The start marker stays left of the end marker, and both on the waveform.
	final void moveMarker(MarkerView marker, int pos) {
		if (marker == startMarker) {
			// Example: with endPos 500, dragging the start to 620 leaves it at 500, and to -30 at
			// 0.
			startPos = Math.max(0, Math.min(pos, endPos));
		} else {
			endPos = Math.max(startPos, Math.min(pos, waveWidth));
		}
		showMarkers();
	}

	@Override
	public void onMarkerTouchEnd(MarkerView marker) {
		// Cleared so the next drag takes a new base position.
		touchStartPos = -1;
		showMarkers();
	}

	@Override
	public void onMarkerMoved(MarkerView marker, float pos) {
		if (touchStartPos < 0) {
			// The base is taken on the first move of a drag, from the marker's position then.
			touchStartPos = marker == startMarker ? startPos : endPos;
		}
		// The distance from the touch point is added to the base: touchStart 300, base 200 and pos
		// 350 give 250.
		moveMarker(marker, touchStartPos + (int) (pos - touchStart));
	}

	@Override
	public void onMarkerFocus(MarkerView marker) {
		showMarkers();
	}

	// The touch sets where the drag starts.
	@Override
	public void onMarkerTouchStart(float x) {
		touchStart = x;
		touchStartPos = -1;
	}

	@Override
	public void onMarkerLeft(MarkerView marker, int offset) {
		// Steps the marker by offset columns; moveMarker clamps the result.
		moveMarker(marker, (marker == startMarker ? startPos : endPos) - offset);
	}

	@Override
	public void onMarkerRight(MarkerView marker, int offset) {
		moveMarker(marker, (marker == startMarker ? startPos : endPos) + offset);
	}

	@Override
	public void onPlayStop() {
		stopPlayback();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play:
			// The button toggles: pressing it during playback stops.
			if (player != null) {
				stopPlayback();
				break;
			}
			// Plays the file from the start marker until the end marker.
			try {
				// A new player each time, released by stopPlayback.
				player = new MediaPlayer();
				player.setDataSource(fileName);
				player.prepare();
				// The poll started below stops playback at the end marker.
				player.seekTo(toMs(startPos));
				player.start();
				playButton.setText(R.string.stop);
				handler.sendEmptyMessageDelayed(MSG_PLAYING, 100);
			} catch (IOException e) {
				e.printStackTrace();
				// A failed prepare releases the player and resets the button.
				stopPlayback();
			}
			break;
		case R.id.save:
			String title = new File(fileName).getName();
			// The default name is the file name without its extension.
			title = title.substring(0, title.lastIndexOf('.'));
			// The message targets handler, so the dialog's answer comes back as MSG_SAVE.
			new SaveFileDialog(this, getResources(), title, Message.obtain(handler, MSG_SAVE))
					.show();
			break;
		}
	}

	final void stopPlayback() {
		// Does nothing when nothing plays, so onDestroy and the poll can both call it.
		if (player != null) {
			player.release();
			player = null;
			// A queued poll is removed so it cannot run after the player is gone.
			handler.removeMessages(MSG_PLAYING);
			playButton.setText(R.string.play);
		}
	}

	/**
	 * Copies the frames between the markers to music_box/<name> with the song's extension and
	 * adds the new file to the media store as the given type: 0 music, 1 alarm, 2 notification, 3
	 * ringtone.
	 */
	final void saveSound(String name, int type) {
		// The extension keeps its dot and is lowercased, so .MP3 saves as .mp3.
		String extension = fileName.substring(fileName.lastIndexOf('.')).toLowerCase();
		File outFile = new File(Environment.getExternalStorageDirectory() + "/music_box/" + name
				+ extension);
		int[] seekTable = reader.getSeekTable();
		// The table has one entry more than there are frames, the last marking the end.
		int frames = seekTable.length - 1;
		// Columns map to frames in proportion: 1150 frames over 1080 columns put startPos 270 at
		// frame 287 and endPos 810 at 862; endPos at waveWidth maps to the closing entry.
		int first = (int) ((long) startPos * frames / waveWidth);
		int last = (int) ((long) endPos * frames / waveWidth);
		try {
			// The byte range holds whole frames only, from the start of frame first to the start
			// of frame last.
			byte[] part = new byte[seekTable[last] - seekTable[first]];
			RandomAccessFile input = new RandomAccessFile(fileName, "r");
			input.seek(seekTable[first]);
			input.readFully(part);
			input.close();
			outFile.getParentFile().mkdirs();
			FileOutputStream output = new FileOutputStream(outFile);
			output.write(part);
			output.close();
			// The reader finishes the copied bytes into a playable file; WavReader writes its
			// header here.
			reader.prepare(outFile, reader.getSampleRate(), reader.getChannels());
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
			// On failure nothing is added to the media store.
			return;
		}
		ContentValues values = new ContentValues();
		values.put(Media.DATA, outFile.getAbsolutePath());
		values.put(Media.TITLE, name);
		values.put(Media.SIZE, outFile.length());
		// Only .wav is labelled as WAV; every other extension is labelled audio/mpeg.
		values.put(Media.MIME_TYPE, extension.equals(".wav") ? "audio/x-wav" : "audio/mpeg");
		// The duration follows the frames in proportion: 575 of 1150 frames in a 30000 ms song
		// give 15000 ms.
		values.put(Media.DURATION, (int) ((long) (last - first) * reader.getDurationMs() / frames));
		// Exactly one of the four flags is true for a type from 0 to 3.
		values.put(Media.IS_MUSIC, type == 0);
		values.put(Media.IS_ALARM, type == 1);
		values.put(Media.IS_NOTIFICATION, type == 2);
		values.put(Media.IS_RINGTONE, type == 3);
		savedName = outFile.getName();
		savedUri = getContentResolver().insert(
				MediaStore.Audio.Media.getContentUriForPath(outFile.getAbsolutePath()), values);
		// Only a ringtone save offers the follow-up choices.
		if (type == 3) {
			new AfterSaveDialog(this, Message.obtain(handler, MSG_AFTER_SAVE)).show();
		} else {
			Toast.makeText(this, R.string.fileSaved, Toast.LENGTH_SHORT).show();
		}
	}
}
