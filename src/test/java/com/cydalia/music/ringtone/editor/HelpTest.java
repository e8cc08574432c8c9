/*
 * Robolectric checks of Help, the Music list tab. They cover all-songs rows built from the media
 * store, favourites kept through a full exit and restart, and the delete, ringtone, details, share
 * and edit items on a row. They also check the downloads list, which shows only files under
 * music_box. Each test opens the tab, waits for the list to fill, and picks context items with
 * menuItem by row position. Confirmations are answered through answerYes. exitApp takes MainActive
 * through Back, Yes and destroy, so the next openMusicList starts a new MainActive and Help.
 */
package com.cydalia.music.ringtone.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.Environment;
import android.provider.MediaStore.Audio.Media;
import android.view.KeyEvent;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import standin.Phone;

public class HelpTest extends AppTest {
    Help help;

    Help openMusicList() throws Exception {
        help = openTab(R.id.MusicListRadio, R.id.allsongsList);
        // Waits until the adapter exists and holds at least 13 rows before a test picks rows by
        // position.
        waitFor(() -> help.allSongsListView.getAdapter() != null && help.allSongsListView.getCount() >= 13);
        return help;
    }

    Map song(int position) {
        // Rows are raw Maps with string keys such as SongTitle and FileAddress.
        return (Map) help.allSongs.get(position);
    }

    void showList(int radioId) {
        ((RadioButton) help.findViewById(radioId)).setChecked(true);
        idle();
    }

    static void answerYes() {
        // Presses the positive button of the latest AlertDialog and drains the looper so that its
        // action has run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Back and Yes; then the phone ends MainActive, which ends its tabs. */
    void exitApp() {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        answerYes();
        mainController.pause().stop().destroy();
    }

    Cursor rowsTitled(String title) {
        return help.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, null, Media.TITLE + "=?",
                new String[] { title }, null);
    }

    @Test
    public void listsSongsAndKeepsFavouritesAcrossAnExit() throws Exception {
        openMusicList();
        Map row = (Map) help.allSongsListView.getAdapter().getItem(10);
        // SongNum is position plus one here, and SongTimeLong is text in the form 00:16.
        assertEquals(11, row.get("SongNum"));
        assertEquals("Blue River", row.get("SongTitle"));
        assertEquals("Tom Stone", row.get("SongArtist"));
        assertEquals("00:16", row.get("SongTimeLong"));
        help.onContextItemSelected(menuItem(Help.menuAllSongsAddToFavourites, 10));
        help.onContextItemSelected(menuItem(Help.menuAllSongsAddToFavourites, 12));
        showList(R.id.Favourite_songs);
        assertTrue(help.favouritesListView.isShown());
        // Two rows added to favourites give a favourites adapter with two entries.
        assertEquals(2, help.favouritesListView.getAdapter().getCount());
        exitApp();
        openMusicList();
        waitFor(() -> help.favouritesAdapter != null);
        // After the restart the favourites come back in the order they were added, so row 12's
        // song is second.
        assertEquals("Blue Sky", ((Map) help.favouritesAdapter.getItem(1)).get("SongTitle"));
        help.onContextItemSelected(menuItem(Help.menuFavouriteRemove, 0));
        answerYes();
        // Removing position 0 twice empties the list, because the second removal reaches the entry
        // that moved up.
        help.onContextItemSelected(menuItem(Help.menuFavouriteRemove, 0));
        answerYes();
        exitApp();
        openMusicList();
        // An empty list after another restart shows that the removals were stored as well.
        assertTrue(help.favourites.isEmpty());
    }

    @Test
    public void nextAfterARemovedFavouriteSkipsIt() throws Exception {
        openMusicList();
        help.onContextItemSelected(menuItem(Help.menuAllSongsAddToFavourites, 10));
        help.onContextItemSelected(menuItem(Help.menuAllSongsAddToFavourites, 12));
        showList(R.id.Favourite_songs);
        help.onContextItemSelected(menuItem(Help.menuFavouriteRemove, 0));
        answerYes();
        help.onContextItemSelected(menuItem(Help.menuFavouritePlay, 0));
        play = Robolectric.buildActivity(MusicPlay.class, shadowOf(help).getNextStartedActivity()).setup().get();
        // With the first favourite removed, Blue Sky is the only one left, so step forward toasts
        // onlyonelast instead of playing the removed song.
        assertEquals("Blue Sky", play.titleText.getText().toString());
        play.findViewById(R.id.btn_stepforward).performClick();
        assertEquals(play.getString(R.string.onlyonelast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesFileRowAndEveryEntryOrToastsAMissingFile() throws Exception {
        openMusicList();
        help.onContextItemSelected(menuItem(Help.menuAllSongsAddToFavourites, 10));
        // The path is read before the delete, because the row is gone afterwards.
        File file = new File((String) song(10).get("FileAddress"));
        help.onContextItemSelected(menuItem(Help.menuAllSongsDelete, 10));
        answerYes();
        // Delete removes the file, its media store row and its all-songs entry (13 down to 12), as
        // well as the favourite added above.
        assertFalse(file.exists());
        assertEquals(0, rowsTitled("Blue River").getCount());
        assertEquals(12, help.allSongs.size());
        assertTrue(help.favourites.isEmpty());

        // Row 0's file is removed behind the app's back, so the Delete item fails and toasts
        // delFileFailed.
        new File((String) song(0).get("FileAddress")).delete();
        help.onContextItemSelected(menuItem(Help.menuAllSongsDelete, 0));
        answerYes();
        assertEquals(help.getString(R.string.delFileFailed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ringtoneDetailsShareAndEditActOnTheSong() throws Exception {
        openMusicList();
        help.onContextItemSelected(menuItem(Help.menuAllSongsSetRingtone, 12));
        Cursor row = rowsTitled("Blue Sky");
        row.moveToFirst();
        // Setting a song as ringtone turns IS_RINGTONE on and IS_MUSIC off. It also makes the
        // content URI built from the row's first column, used as its id, the default ringtone.
        assertEquals(1, row.getInt(row.getColumnIndex(Media.IS_RINGTONE)));
        assertEquals(0, row.getInt(row.getColumnIndex(Media.IS_MUSIC)));
        assertEquals(ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, row.getLong(0)),
                RingtoneManager.getActualDefaultRingtoneUri(help, RingtoneManager.TYPE_RINGTONE));

        help.onContextItemSelected(menuItem(Help.menuAllSongsDetails, 12));
        String details = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The details dialog lists at least a Title line and an Artist line for the song.
        assertTrue(details, details.contains("Title: Blue Sky") && details.contains("Artist: Anna Lee"));

        help.onContextItemSelected(menuItem(Help.menuAllSongsShare, 12));
        Intent chooser = shadowOf(help).getNextStartedActivity();
        // Share goes through a chooser that wraps a text intent, whose text starts with the file
        // name followed by an opening parenthesis.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Listen to this song: Blue Sky.mp3("));

        help.onContextItemSelected(menuItem(Help.menuAllSongsEdit, 12));
        Intent edit = shadowOf(help).getNextStartedActivity();
        assertEquals(RingdroidEditActivity.class.getName(), edit.getComponent().getClassName());
        // Edit passes the song's file as the intent data, compared by path.
        assertEquals(song(12).get("FileAddress"), edit.getData().getPath());
    }

    @Test
    public void downloadsListShowsOnlyMusicBoxSongs() throws Exception {
        File download = new File(Environment.getExternalStorageDirectory(), "music_box/Night Train.mp3");
        download.getParentFile().mkdirs();
        // Copies site song 11 into music_box and registers it through Phone.addSong, so the store
        // holds one downloaded song beside the others.
        Files.copy(Phone.site.songs.get(11).toPath(), download.toPath());
        Phone.addSong(download, "Anna Lee", "Roads");
        openMusicList();
        showList(R.id.Download_songs);
        assertTrue(help.downloadsListView.isShown());
        // Only that one file shows in the downloads list.
        assertEquals(1, help.downloadsListView.getAdapter().getCount());
        assertEquals(download.getPath(), ((Map) help.downloadsListView.getAdapter().getItem(0)).get("FileAddress"));
    }
}
