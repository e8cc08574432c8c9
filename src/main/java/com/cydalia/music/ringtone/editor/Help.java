/*
 * Lists the MP3 songs in the device media store in three lists: all songs, favourites, and songs
 * found under a music_box folder on external storage. Each list is an ArrayList of HashMaps keyed
 * "SongNum", "SongTitle", "SongArtist", "SongAlbum", "SongTimeLong", "SongSize", "FileAddress" and
 * "songID". Each list is shown through a SimpleAdapter and has a parallel int array of ids,
 * rebuilt whenever the list changes. Context menu choices route to play, share, details, ringtone,
 * edit, favourite and delete actions on the list the row came from. The dataChanged flag decides
 * whether a list is reloaded when it is shown, and onStop serializes favourites in the form that
 * loadList reads back.
 */
package com.cydalia.music.ringtone.editor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;

/**
 * shows the song lists: all songs, favourites and downloads
 * 
 */
public class Help extends Activity {
	/* some vars and data handler */
	ArrayList allSongs, favourites, downloads;
	/**
	 * Menu info of the last context menu selection; its position indexes the list whose view
	 * raised the menu, and it stays stored after onContextItemSelected returns.
	 */
	AdapterContextMenuInfo contextMenuInfo;
	/**
	 * Only one of these views is visible at a time; the show methods switch the other two to GONE.
	 */
	ListView allSongsListView, favouritesListView, downloadsListView;
	// the base path
	String basePath;
	// listview adapters include all songs list and favorites
	SimpleAdapter allSongsAdapter, favouritesAdapter, downloadsAdapter;
	private RadioButton allSongsRadio, favouritesRadio, downloadsRadio;
	/**
	 * Index of the song waiting for delete confirmation, set by confirmDelete before its dialog
	 * opens.
	 */
	int pendingPosition;
	/**
	 * The list that pendingPosition indexes; it keeps its value after the dialog closes.
	 */
	ArrayList pendingList;

	// all these songs ids
	private int[] allSongIds, favouriteIds, downloadIds;
	// song source list
	static final int SOURCE_ALL_SONGS = 1, SOURCE_FAVOURITES = 2, SOURCE_DOWNLOADS = 3;

	// menu id
	/* context menu items for All songs list */
	static final int menuAllSongsAddToFavourites = 0,
			menuAllSongsDelete = 1,
			menuAllSongsShare = 2, menuAllSongsDetails = 3,
			menuAllSongsPlay = 4,
			menuAllSongsSetRingtone = 5,
			menuAllSongsEdit = 37, menuFavouriteRemove = 10,
			menuFavouriteDelete = 11,
			menuFavouriteShare = 12, menuFavouriteDetails = 13,
			menuFavouritePlay = 14,
			menuFavouriteSetRingtone = 15,
			menuFavouriteEdit = 38, menuDownloadPlay = 20,
			menuDownloadAddToFavourites = 21,
			menuDownloadDelete = 22,
			menuDownloadShare = 23,
			menuDownloadDetails = 24,
			menuDownloadSetRingtone = 25,
			menuDownloadEdit = 39;

	// some msg need to send
	static final int MSG_DELETE_FAILED = 31;
	/**
	 * Posted by queryAudioSongs when the media store query throws.
	 */
	static final int MSG_QUERY_FAILED = 32;
	static final int MSG_LISTS_READY = 33;
	/**
	 * Posted at the end of loadAllSongs, after allSongsAdapter has been assigned.
	 */
	static final int MSG_ALL_SONGS_READY = 34;
	/**
	 * Posted by loadFavourites only when the favourites list is not empty.
	 */
	static final int MSG_FAVOURITES_READY = 35;
	/**
	 * Posted by loadDownloads, even when no downloaded songs are found.
	 */
	static final int MSG_DOWNLOADS_READY = 36;
	/**
	 * Set true by addToFavourites, removeFromList and removeSongEverywhere. When true,
	 * showAllSongsList and showDownloadsList reuse their adapters and showFavouritesList reloads
	 * favourites.
	 */
	boolean dataChanged = false;
	
	// message handler
	Handler handler = new HelpMessageHandler(this);

	/**
	 * show songs details
	 * 
	 * @param listSource
	 * @param index
	 * @return dialog
	 */
	private Dialog showSongInfo(ArrayList listSource, int index) {
		// String.format prints a missing key as "null"; for example, a song without a duration
		// shows its time as "null".
		HashMap it = (HashMap) listSource.get(index);
		// The dialog is only built here; callers call show() themselves.
		return new AlertDialog.Builder(this)
				.setIcon(R.drawable.music)
				.setTitle(R.string.info_details_music)
				.setMessage(
						String.format(
								"%s: %s\n"
										+ "%s: %s\n"
										+ "%s: %s\n"
										+ "%s: %s\n"
										+ "%s: %s\n"
										+ "%s: %s",

								getString(R.string.songTitle), it.get("SongTitle"),
								getString(R.string.songArtist), it.get("SongArtist"),
								getString(R.string.songAlbum), it.get("SongAlbum"),
								getString(R.string.songTime), it.get("SongTimeLong"),
								getString(R.string.songSize), it.get("SongSize"),
								getString(R.string.songAddress), it.get("FileAddress")))
				.setPositiveButton(R.string.button_ok, new DetailsOkClickListener(this))
				.create();
	}

	/**
	 * query the mp3 files
	 * 
	 * @param ctx
	 * @return cursor
	 */
	Cursor queryAudioSongs(Context ctx) {
		Cursor cursor;
		try {
			// The column order is fixed: 0 title, 1 duration, 2 artist, 3 album, 4 size, 5 path, 6
			// id. loadAllSongs reads the columns by these indexes, so adding or reordering a
			// column means changing it too.
			cursor = ctx.getContentResolver().query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] { Media.TITLE, Media.DURATION, Media.ARTIST,
							Media.ALBUM, Media.SIZE, Media.DATA, Media._ID },
					Media.MIME_TYPE + "=?", new String[] { "audio/mpeg" }, null);
		} catch (Exception e) {
			// The caller gets null instead of an exception; loadAllSongs accepts a null cursor and
			// builds an empty list.
			cursor = null;
			handler.sendEmptyMessage(MSG_QUERY_FAILED);
		}

		return cursor;
	}

	/**
	 * return time as string from milliseconds To hh:mm:ss
	 * 
	 * @param msec
	 * @return time string in specified format
	 */
	private static String formatDuration(final int msec) {
		// Integer division drops the milliseconds. For example, 185000 ms gives total 185, minutes
		// 3 and seconds 5, so "03:05". 3725000 ms gives 62 minutes, which is 60 or more, so
		// "01:02:05".
		int total = msec / 1000;
		int seconds = total % 60;
		int minutes = (total / 60);
		String time;

		if (minutes >= 60) {
			time = String.format("%02d:%02d:%02d", minutes / 60, minutes % 60, seconds);
		} else {
			time = String.format("%02d:%02d", minutes, seconds);
		}
		return time;
	}

	// mark the all songs list as the playing source
	static void selectAllSongsSource() {
		// playSource is static, so this choice is shared by every instance; sendControlBroadcast
		// will then send allSongIds.
		playSource = SOURCE_ALL_SONGS;
	}

	/**
	 * add a song to favourites list
	 * 
	 * @param index
	 */
	private void addToFavourites(int index, ArrayList listSource) {// 添加到我的最爱
		// The same map object is added, not a copy, so its entries are shared with the source
		// list. No check is made for duplicates, so adding a song twice lists it twice.
		HashMap hm = (HashMap) listSource.get(index);
		favourites.add(hm);
		dataChanged = true;
		ListIterator li1 = favourites.listIterator();
		int i = 0;
		// The id array is rebuilt from scratch in favourites order, so favouriteIds[n] is the id
		// of favourites.get(n).
		favouriteIds = new int[favourites.size()];
		while (li1.hasNext()) {
			HashMap data = (HashMap) li1.next();
			favouriteIds[i] = (Integer) data.get("songID");
			i++;
		}
	}

	// play a song with the MusicPlay screen
	private void playSong(int position, ArrayList list, int[] idSrc) {

		// The player gets the whole id array plus the position, so it can find neighbouring songs.
		// A null title, artist or path in the map makes toString throw here.
		Intent pIntent = new Intent(this, MusicPlay.class);
		pIntent.putExtra("_idsList", idSrc);
		pIntent.putExtra("_position", position);
		pIntent.putExtra("_ids", (Integer) ((HashMap) list.get(position)).get("songID"));
		pIntent.putExtra("_title", ((HashMap) list.get(position)).get("SongTitle")
				.toString());
		pIntent.putExtra("_artist", ((HashMap) list.get(position)).get("SongArtist")
				.toString());
		pIntent.putExtra("_uri", ((HashMap) list.get(position)).get("FileAddress")
				.toString());
		startActivity(pIntent);
	}

	/**
	 * initial the all songs information
	 * 
	 * @param c
	 */
	@SuppressWarnings("unchecked")
	void loadAllSongs(Cursor c) {
		// A fresh list replaces the old one, so calling this again drops entries removed or added
		// earlier.
		allSongs = new ArrayList();
		String SongTitle;
		String songsInfo;
		if (c != null && c.moveToFirst()) {
			int i = 0;
			do {
				HashMap temp = new HashMap();
				// SongNum is 1-based: the first row gets 1.
				i++;
				temp.put("SongNum", i);
				SongTitle = c.getString(0);
				temp.put("SongTitle", SongTitle);
				// The duration is checked for null as a string before it is read as an int, so
				// songs without a duration get no "SongTimeLong" key.
				if (c.getString(1) != null) {
					songsInfo = formatDuration(c.getInt(1));
					temp.put("SongTimeLong", songsInfo);
				}
				temp.put("SongArtist", c.getString(2));
				// A null album is concatenated as text and shows as "<<null>>".
				temp.put("SongAlbum", "<<" + c.getString(3) + ">>");
				temp.put("FileAddress", c.getString(5));
				temp.put("songID", c.getInt(6));
				if (c.getString(4) != null) {
					// Bytes are converted to megabytes and the first four characters are kept. For
					// example, 5242880 bytes gives 5.001, shown as "5.00M"; 13107200 bytes gives
					// 12.501, shown as "12.5M"; 102400 bytes gives about 0.0987, shown as "0.09M".
					float fsize = c.getInt(4) / 1024f / 1024 + 0.001f;
					songsInfo = String.valueOf(fsize).substring(0, 4) + "M";
					temp.put("SongSize", songsInfo);
				}
				allSongs.add(temp);
			} while (c.moveToNext());

			// A second pass over the same cursor fills the ids in row order, so allSongIds[n]
			// matches allSongs.get(n). When there are no rows, this block is skipped and
			// allSongIds keeps its earlier value.
			allSongIds = new int[i];
			c.moveToFirst();

			int j = 0;
			do {
				allSongIds[j++] = c.getInt(6);
			} while (c.moveToNext());

		}
		// A failed query gives a null cursor, and then the list is built empty.
		if (c != null) {
			c.close();
		}
		// Only four keys are bound to row views; album, size and path are used only by the details
		// dialog and the actions.
		allSongsAdapter = new SimpleAdapter(this, allSongs,
				R.layout.allsongs_listview_item, new String[] { "SongNum",
						"SongTitle", "SongArtist", "SongTimeLong" }, new int[] {
						R.id.SongNum, R.id.SongTitle, R.id.SongArtist, R.id.SongTimeLong });
		// Sent after the adapter is assigned, so whatever receives the message sees the new
		// adapter.
		handler.sendEmptyMessage(MSG_ALL_SONGS_READY);
	}

	// remove a song from the given list and mark the data as changed
	static void removeFromList(Help help, int index, ArrayList list) {
		// Only the list changes; the id arrays and adapters are left as they are until refreshed
		// elsewhere.
		list.remove(index);
		help.dataChanged = true;
	}

	/**
	 * Ids are compared as strings, so the caller passes songID.toString(). Every matching entry is
	 * removed, duplicates included. Removing through the iterator avoids a
	 * ConcurrentModificationException while looping.
	 */
	private static void removeSongById(String id, ArrayList list) {
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			Object entry = iterator.next();
			Object songId = ((HashMap) entry).get("songID").toString();
			if (songId.equals(id))
				iterator.remove();
		}
	}

	/**
	 * load the list from given file
	 * 
	 * @param listFile
	 * @return the list, or null if it could not be read
	 */
	@SuppressWarnings("all")
	static ArrayList loadList(File listFile) {// 加载列表
		// Stays null when the file is missing, unreadable or holds a rejected class, so callers
		// must handle null.
		ArrayList list = null;
		// The file is closed on the error paths too.
		try (FileInputStream fileStream = new FileInputStream(listFile)) {
			// resolveClass is called for every class descriptor in the stream before any object of
			// that class is built. Names outside isListEntryClass are rejected with
			// InvalidClassException, which is an IOException, so the catch below returns null.
			ObjectInputStream objectStream = new ObjectInputStream(
					fileStream) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
					if (!isListEntryClass(desc.getName())) {
						throw new InvalidClassException(desc.getName(),
								"unexpected class in song list");
					}
					return super.resolveClass(desc);
				}
			};
			list = (ArrayList) objectStream.readObject();
			objectStream.close();
		} catch (FileNotFoundException fe) {
			fe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (ClassNotFoundException ce) {
			ce.printStackTrace();
		}
		return list;
	}

	// classes that make up a stored song list
	private static boolean isListEntryClass(String name) {
		// Number is needed because a serialized Integer also carries the descriptor of its
		// superclass Number.
		return "java.util.ArrayList".equals(name)
				|| "java.util.HashMap".equals(name)
				|| "java.lang.Integer".equals(name)
				|| "java.lang.Number".equals(name)
				|| "java.lang.String".equals(name);
	}

	/** the play source indicates the playing song source */
	static int playSource;

	/** send control broadcast to the MusicPlay Service */
	final void sendControlBroadcast() {
		// The id array sent depends on the static playSource, which the play cases set after
		// starting playback.
		Intent mp = new Intent().setAction("com.MMD.MUSIC_CONTROL");
		mp.putExtra("OP", 5);
		// Any other value sends the broadcast without an id list.
		if (playSource == SOURCE_FAVOURITES) {
			mp.putExtra("_idsList", favouriteIds);
		} else if (playSource == SOURCE_DOWNLOADS) {
			mp.putExtra("_idsList", downloadIds);
		} else if (playSource == SOURCE_ALL_SONGS) {
			mp.putExtra("_idsList", allSongIds);
		}
		sendBroadcast(mp);
	}

	/**
	 * share a song
	 * 
	 * @param index
	 * @param list
	 */
	private void shareSong(int index, ArrayList list) {
		// The cast fails if the title is not a String; a null title is appended as "null".
		String SongTitle = (String) ((HashMap) list.get(index)).get("SongTitle");
		Intent localIntent = new Intent("android.intent.action.SEND");
		localIntent.setType("text/plain");
		localIntent.putExtra("android.intent.extra.SUBJECT", "Question and Advise!!!");
		localIntent.putExtra("android.intent.extra.TEXT",
				getString(R.string.ShareInfo) + SongTitle + ".mp3("
						+ "http://market.android.com/details?id=com.cydalia.music.ringtone.editor"
						+ ")");
		// The new-task flag is set on the send intent; the chooser wraps it and uses the activity
		// title as its title.
		localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(localIntent, getTitle()));
	}

	// remove a song's entry from the media store
	static void deleteFromMediaStore(Help help, int index, ArrayList list) {
		// Only the media store row goes; the file and the in-memory lists are left alone. The
		// where clause is built from the songID value of the given row.
		help.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				Media._ID + "=" + ((HashMap) list.get(index)).get("songID"), null);
	}

	/**
	 * refresh all the three array
	 */
	final void refreshIdArrays() {
		// Each id array is made anew at its list's length.
		int i = 0;
		// Each array follows its list's order. A row without "songID" throws on unboxing, and all
		// three lists must be non-null, downloads included.
		allSongIds = new int[allSongs.size()];
		ListIterator li = allSongs.listIterator();
		while (li.hasNext()) {
			HashMap data = (HashMap) li.next();
			allSongIds[i] = (Integer) data.get("songID");
			i++;
		}

		i = 0;
		favouriteIds = new int[favourites.size()];
		ListIterator li1 = favourites.listIterator();
		while (li1.hasNext()) {
			HashMap data = (HashMap) li1.next();
			favouriteIds[i] = (Integer) data.get("songID");
			i++;
		}
		i = 0;
		downloadIds = new int[downloads.size()];
		ListIterator li2 = downloads.listIterator();
		while (li2.hasNext()) {
			HashMap data = (HashMap) li2.next();
			downloadIds[i] = (Integer) data.get("songID");
			i++;
		}
	}

	/**
	 * set one song as a ringtone
	 * 
	 * @param index
	 * @param list
	 */
	private void setAsRingtone(int index, ArrayList list) {
		// The row is found by its file path and ordered by id.
		ContentValues cv = new ContentValues();
		String SongTitle = ((HashMap) list.get(index)).get("SongTitle").toString();
		String SongUri = ((HashMap) list.get(index)).get("FileAddress").toString();
		Uri external = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		String songId;
		Cursor check = getContentResolver().query(external, null, Media.DATA + "=?",
				new String[] { SongUri }, Media._ID);
		// The body returns or falls through on its first pass, so only the first matching row is
		// used.
		while (check.moveToFirst()) {
			// The query asked for all columns, and column 0 of that result is read as the id.
			songId = check.getString(0);
			cv.put(Media.IS_RINGTONE, true);
			cv.put(Media.IS_NOTIFICATION, false);
			cv.put(Media.IS_ALARM, false);
			cv.put(Media.IS_MUSIC, false);
			// The update matches by path, so every row with that path is flagged ringtone-only.
			getContentResolver().update(external, cv, Media.DATA + "=?",
					new String[] { SongUri });
			Uri newUri = ContentUris.withAppendedId(external, Long.valueOf(songId));
			// The default ringtone is set to the content URI built from the id read above.
			RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE,
					newUri);
			Toast.makeText(this, SongTitle + ".mp3 " + getString(R.string.setRington),
					Toast.LENGTH_SHORT).show();
			check.close();
			return;
		}
		// Reached only when no row has this path; nothing is changed and no toast is shown.
		check.close();
	}

	// delete a song's file, or report that it is missing
	static void deleteSongFile(Help help, int index, ArrayList list) {
		// The path comes from the row's "FileAddress"; a missing key throws here.
		String path = ((HashMap) list.get(index)).get("FileAddress").toString();
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		} else {
			// Only a missing file is reported; the list entry and media store row are not touched
			// here.
			Message message = help.handler.obtainMessage();
			message.what = help.MSG_DELETE_FAILED;
			help.handler.sendMessage(message);
		}
	}

	// load the mp3 songs of the music_box download folder
	final void loadDownloads() {
		// A fresh list replaces the old one each time it loads.
		downloads = new ArrayList();
		// The LIKE pattern matches paths under this folder, subfolders included, that end in
		// ".mp3"; the MIME type is not checked.
		String downloadPath = Environment.getExternalStorageDirectory() + "/music_box/";
		Cursor c = getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { Media.TITLE, Media.DURATION, Media.ARTIST, Media.ALBUM,
						Media.SIZE, Media.DATA, Media._ID },
				Media.DATA + " like '" + downloadPath + "%.mp3'", null, null);

		String SongTitle;
		String songsInfo;
		if (c != null && c.moveToFirst()) {
			int i = 0;
			do {
				HashMap temp = new HashMap();
				i++;
				temp.put("SongNum", i);
				SongTitle = c.getString(0);
				temp.put("SongTitle", SongTitle);
				if (c.getString(1) != null) {
					songsInfo = formatDuration(c.getInt(1));
					temp.put("SongTimeLong", songsInfo);
				}
				temp.put("SongArtist", c.getString(2));
				temp.put("SongAlbum", "<<" + c.getString(3) + ">>");
				temp.put("FileAddress", c.getString(5));
				temp.put("songID", c.getInt(6));
				if (c.getString(4) != null) {
					float fsize = c.getInt(4) / 1024f / 1024 + 0.001f;
					songsInfo = String.valueOf(fsize).substring(0, 4) + "M";
					temp.put("SongSize", songsInfo);
				}
				downloads.add(temp);
			} while (c.moveToNext());

			// Same two-pass pattern as loadAllSongs, so downloadIds[n] matches downloads.get(n).
			downloadIds = new int[i];
			c.moveToFirst();

			int j = 0;
			do {
				downloadIds[j++] = c.getInt(6);
			} while (c.moveToNext());

		}
		// The adapter is built and the ready message sent with no rows too, so an emptied folder
		// shows an empty list. With no rows, downloadIds is not rebuilt.
		downloadsAdapter = new SimpleAdapter(this, downloads,
				R.layout.allsongs_listview_item, new String[] { "SongNum",
						"SongTitle", "SongArtist", "SongTimeLong" }, new int[] {
						R.id.SongNum, R.id.SongTitle, R.id.SongArtist, R.id.SongTimeLong });
		// The message is posted before the cursor is closed; the rows have already been copied
		// into maps.
		handler.sendEmptyMessage(MSG_DOWNLOADS_READY);
		if (c != null) {
			c.close();
		}

	}

	/**
	 * show() returns at once and the answer arrives later through ProcessClickListener, so the
	 * caller's next steps run before any deletion. Choosing no does nothing and leaves the pending
	 * fields set.
	 */
	private void confirmDelete(int index, ArrayList listSource) {
		pendingPosition = index;
		pendingList = listSource;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.prompt_delFile)
				.setPositiveButton(R.string.answer_yes, new ProcessClickListener(this))
				.setNegativeButton(R.string.answer_no, null);
		AlertDialog alert = builder.create();
		alert.show();
	}

	// remove a song from all three lists and refresh the views
	static void removeSongEverywhere(Help help, int index, ArrayList list) {
		// Matching by id removes the song from every list it appears in, at whatever index.
		String songId = ((HashMap) list.get(index)).get("songID").toString();
		removeSongById(songId, help.allSongs);
		removeSongById(songId, help.favourites);
		removeSongById(songId, help.downloads);
		// An adapter may not exist yet if its list was never shown.
		if (help.favouritesAdapter != null) {
			help.favouritesAdapter.notifyDataSetChanged();
		}
		if (help.allSongsAdapter != null) {
			help.allSongsAdapter.notifyDataSetChanged();
		}
		if (help.downloadsAdapter != null) {
			help.downloadsAdapter.notifyDataSetChanged();
		}
		// Called after the removals, so the id arrays match the shortened lists.
		help.refreshIdArrays();
		help.dataChanged = true;
	}

	/**
	 * load the favorite list
	 */
	final void loadFavourites() {// 加载列表
		// Requires favourites to be non-null; onCreate creates it.
		favouriteIds = new int[favourites.size()];
		ListIterator li = favourites.listIterator();
		int i = 0;
		while (li.hasNext()) {
			HashMap data = (HashMap) li.next();
			favouriteIds[i] = (Integer) data.get("songID");
			i++;
		}
		// Renumbering changes SongNum in maps shared with the other lists, so their rows show the
		// new numbers too.
		renumberSongs();

		// When empty, favouritesAdapter keeps whatever it held before (null if never built), and
		// no ready message is sent.
		if (!favourites.isEmpty()) {
			favouritesAdapter = new SimpleAdapter(this, favourites,
					R.layout.allsongs_listview_item, new String[] { "SongNum",
							"SongTitle", "SongArtist", "SongTimeLong" }, new int[] {
							R.id.SongNum, R.id.SongTitle, R.id.SongArtist,
							R.id.SongTimeLong });
			handler.sendEmptyMessage(MSG_FAVOURITES_READY);
		}
	}

	/**
	 * edit a song
	 * 
	 * @param index
	 * @param list
	 */
	private void editSong(int index, ArrayList list) {
		// The file path is parsed as the intent's data URI and sent to an explicitly named
		// activity in this package. Failures such as a missing key or activity are only printed.
		try {
			String SongUri = ((HashMap) list.get(index)).get("FileAddress").toString();
			Intent intent = new Intent("android.intent.action.EDIT", Uri.parse(SongUri));
			intent.setClassName(getPackageName(),
					"com.cydalia.music.ringtone.editor.RingdroidEditActivity");
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Numbers favourites 1 to n in list order. For example, favourites taken from all-songs rows 7
	 * and 3 become 1 and 2.
	 */
	final void renumberSongs() {
		int i = 0;
		while (i < favourites.size()) {
			((HashMap) favourites.get(i)).put("SongNum", Integer.valueOf(i + 1));
			i++;
		}
	}

	// show the all songs list, loading it first if needed
	static void showAllSongsList(Help help) {
		// The other two views are hidden so only one list shows.
		help.favouritesListView.setVisibility(View.GONE);
		help.allSongsListView.setVisibility(View.VISIBLE);
		help.downloadsListView.setVisibility(View.GONE);
		// A change since loading means the existing adapter is reused rather than the list being
		// queried again.
		if (help.dataChanged) {
			help.allSongsListView.setAdapter(help.allSongsAdapter);
		} else {
			try {
				// A null cursor from a failed query gives an empty list, not an exception.
				help.loadAllSongs(help.queryAudioSongs(help.getBaseContext()));
				help.allSongsListView.setAdapter(help.allSongsAdapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// show the favourites list
	static void showFavouritesList(Help help) {
		help.favouritesListView.setVisibility(View.VISIBLE);
		help.allSongsListView.setVisibility(View.GONE);
		help.downloadsListView.setVisibility(View.GONE);
		// Here the logic runs the other way: a change causes favourites to be reloaded.
		if (help.dataChanged) {
			try {
				help.loadFavourites();
				help.favouritesListView.setAdapter(help.favouritesAdapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Without changes, the numbers are only refreshed and the existing adapter is set,
			// which may still be null.
			help.renumberSongs();
			help.favouritesListView.setAdapter(help.favouritesAdapter);
		}
		new InitThread(help).start();
	}

	// show the downloads list, loading it first if needed
	static void showDownloadsList(Help help) {
		// The same pattern as showAllSongsList, applied to the download list.
		help.downloadsListView.setVisibility(View.VISIBLE);
		help.allSongsListView.setVisibility(View.GONE);
		help.favouritesListView.setVisibility(View.GONE);
		if (help.dataChanged) {
			help.downloadsListView.setAdapter(help.downloadsAdapter);
		} else {
			try {
				help.loadDownloads();
				help.downloadsListView.setAdapter(help.downloadsAdapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The position is used as an index into the list named by each case, so every menu id must
		// belong to the list view that created it.
		contextMenuInfo = (AdapterContextMenuInfo) item.getMenuInfo();
		switch (item.getItemId()) {
		case menuFavouriteDelete:
			// The control broadcast below goes out before the user answers the dialog.
			confirmDelete(contextMenuInfo.position, favourites);
			sendControlBroadcast();
			return true;
		case menuAllSongsAddToFavourites:
			// After the id array is rebuilt, the broadcast carries the new favourites ids when
			// favourites is the play source.
			addToFavourites(contextMenuInfo.position, allSongs);
			sendControlBroadcast();
			Toast.makeText(getApplicationContext(), R.string.toastAddedToList,
					Toast.LENGTH_SHORT).show();
			return true;
		case menuAllSongsShare:
			shareSong(contextMenuInfo.position, allSongs);
			return true;
		case menuFavouriteShare:
			shareSong(contextMenuInfo.position, favourites);
			return true;
		case menuDownloadAddToFavourites:
			addToFavourites(contextMenuInfo.position, downloads);
			sendControlBroadcast();
			Toast.makeText(getApplicationContext(), R.string.toastAddedToList,
					Toast.LENGTH_SHORT).show();
			return true;
		case menuDownloadPlay:
			playSong(contextMenuInfo.position, downloads, downloadIds);
			// playSource is set after playSong, which already passed downloadIds directly, so the
			// new source affects only later broadcasts.
			playSource = SOURCE_DOWNLOADS;
			return true;
		case menuDownloadDelete:
			confirmDelete(contextMenuInfo.position, downloads);
			sendControlBroadcast();
			return true;
		case menuDownloadShare:
			shareSong(contextMenuInfo.position, downloads);
			return true;
		case menuDownloadDetails:
			try {
				showSongInfo(downloads, contextMenuInfo.position).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		case menuDownloadSetRingtone:
			setAsRingtone(contextMenuInfo.position, downloads);
			return true;
		case menuAllSongsPlay:
			playSong(contextMenuInfo.position, allSongs, allSongIds);
			playSource = SOURCE_ALL_SONGS;
			return true;
		case menuFavouritePlay:
			playSong(contextMenuInfo.position, favourites, favouriteIds);
			playSource = SOURCE_FAVOURITES;
			return true;
		case menuAllSongsSetRingtone:
			setAsRingtone(contextMenuInfo.position, allSongs);
			return true;
		case menuFavouriteSetRingtone:
			setAsRingtone(contextMenuInfo.position, favourites);
			return true;
		case menuAllSongsDelete:
			confirmDelete(contextMenuInfo.position, allSongs);
			sendControlBroadcast();
			return true;
		case menuAllSongsDetails:
			try {
				showSongInfo(allSongs, contextMenuInfo.position).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		case menuFavouriteDetails:
			try {
				showSongInfo(favourites, contextMenuInfo.position).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		case menuFavouriteRemove:
			// Unlike confirmDelete, this path does not set pendingPosition or pendingList; the
			// position remains in contextMenuInfo.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.prompt_del_List)
					.setPositiveButton(R.string.answer_yes, new ConfirmClickListener(this))
					.setNegativeButton(R.string.answer_no, null);
			AlertDialog alert = builder.create();
			alert.show();
			return true;
		case menuAllSongsEdit:
			try {
				editSong(contextMenuInfo.position, allSongs);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		case menuFavouriteEdit:
			try {
				editSong(contextMenuInfo.position, favourites);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		case menuDownloadEdit:
			try {
				editSong(contextMenuInfo.position, downloads);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		// Ids not handled here go to the default handling.
		default:
			return super.onContextItemSelected(item);
		}

	}

	// override the onCreate()
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before any findViewById call below.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		allSongsRadio = (RadioButton) findViewById(R.id.All_songs);
		favouritesRadio = (RadioButton) findViewById(R.id.All_songs);
		downloadsRadio = (RadioButton) findViewById(R.id.All_songs);

		allSongsListView = (ListView) findViewById(R.id.allsongsList);
		favouritesListView = (ListView) findViewById(R.id.favourateList);
		downloadsListView = (ListView) findViewById(R.id.downloadList);

		registerForContextMenu(allSongsListView);
		registerForContextMenu(favouritesListView);
		registerForContextMenu(downloadsListView);
		// favourites is non-null from here on, before StartupThread starts.
		favourites = new ArrayList();
		new StartupThread(this).start();

		// The check is made before the group listener is attached, so SourceRadioGroupListener is
		// not called for this first selection.
		allSongsRadio.setChecked(true);
		((RadioGroup) findViewById(R.id.listSongs_radioGroup))
				.setOnCheckedChangeListener(new SourceRadioGroupListener(this));
		// Each view gets its own listener instance, built around this activity.
		allSongsListView.setOnItemClickListener(new ItemClickListener(this));
		allSongsListView.setOnCreateContextMenuListener(new AllSongsContextMenuListener(
				this));
		favouritesListView.setOnItemClickListener(new ItemClickListener(this));
		favouritesListView
				.setOnCreateContextMenuListener(new FavouritesContextMenuListener(this));
		downloadsListView.setOnItemClickListener(new ItemClickListener(this));
		downloadsListView.setOnCreateContextMenuListener(new DownloadsContextMenuListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			// Adapters that are null or empty are skipped; any exception is only printed.
			if (!(favouritesAdapter == null || favouritesAdapter.isEmpty()))
				favouritesAdapter.notifyDataSetChanged();
			if (!(allSongsAdapter == null || allSongsAdapter.isEmpty()))
				allSongsAdapter.notifyDataSetChanged();
			if (!(downloadsAdapter == null || downloadsAdapter.isEmpty()))
				downloadsAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			// The whole favourites list is written as one serialized ArrayList of HashMaps, which
			// is the form loadList accepts.
			ArrayList tofile = favourites;
			File listFile = new File(basePath + "music_box/favourate.lis");
			// An empty favourites list is written too, so a removed last favourite stays removed.
			if (tofile != null) {
				// The file is closed when writing fails too.
				try (FileOutputStream localOutputStream = new FileOutputStream(listFile)) {
					ObjectOutputStream objectOutputStream = new ObjectOutputStream(
							localOutputStream);
					// Closing the object stream flushes its buffered data before
					// try-with-resources closes the file stream.
					objectOutputStream.writeObject(tofile);
					objectOutputStream.close();
				} catch (FileNotFoundException fe) {
					fe.printStackTrace();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
