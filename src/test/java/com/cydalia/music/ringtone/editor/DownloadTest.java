/*
 * Robolectric checks of DownLoadService. Songs chosen from the Search tab's results become start
 * intents for the service. They are saved under music_box in external storage, taking a numbered
 * name when a file of that name already exists. Saved songs are added to the media store and
 * reported through progress broadcasts and a notification. Some tests hold the lock on Phone.site
 * to inspect the queue before anything downloads. All of them read the static downloadState and
 * pendingTasks of DownLoadService to tell when the work has ended. Cancelling in Msg stops only
 * the current song and removes its partial file.
 */
package com.cydalia.music.ringtone.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore.Audio.Media;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.Phone;

public class DownloadTest extends AppTest {
    /**
     * Every progress extra broadcast on the MY_RECEIVER action, in order of arrival; -1 when an
     * intent has no such extra.
     */
    final List<Integer> progress = new ArrayList<Integer>();
    final File musicBox = new File(Environment.getExternalStorageDirectory(), "music_box");
    /**
     * Hides AppTest's service field of the same name, which has a different type.
     */
    ServiceController<DownLoadService> service;

    /** The intents of the Search tab's Download item for the given rows found for keyword. */
    List<Intent> chooseDownloads(String keyword, int... rows) throws Exception {
        Home home = openTab(R.id.SearchRadio, R.id.songlist);
        home.inputView.setText(keyword);
        home.findViewById(R.id.search_song).performClick();
        // Waits for the results list to get an adapter before any row is chosen.
        waitFor(() -> home.songListView.getAdapter() != null);
        List<Intent> intents = new ArrayList<Intent>();
        for (int row : rows) {
            // The context item with id 0 on each row starts DownLoadService, and its recorded
            // start intent is collected in the order the rows were given.
            home.onContextItemSelected(menuItem(0, row));
            intents.add(shadowOf(home).getNextStartedService());
        }
        // Registered after the rows are chosen but before startDownloads runs the service, so no
        // progress broadcast is missed.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                progress.add(intent.getIntExtra("progress", -1));
            }
        }, new IntentFilter("android.intent.action.MY_RECEIVER"));
        return intents;
    }

    Msg startDownloads(List<Intent> intents) {
        // Creates the service from the first intent, then delivers every intent, the first one
        // included, with start ids 1, 2, 3 and so on.
        service = Robolectric.buildService(DownLoadService.class, intents.get(0)).create();
        for (int i = 0; i < intents.size(); i++) {
            service.withIntent(intents.get(i)).startCommand(0, i + 1);
        }
        // Opens Msg from the intent the service keeps in launchIntent and returns that activity.
        return Robolectric.buildActivity(Msg.class, service.get().launchIntent).setup().get();
    }

    boolean inMediaStore(File file) {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                Media.EXTERNAL_CONTENT_URI, null, Media.DATA + "=?", new String[] { file.getPath() }, null);
        // True only for exactly one row with the path: no row and duplicate rows both give false.
        return cursor.getCount() == 1;
    }

    @Test
    public void twoSongsQueueSaveWholeAndReachTheMediaStore() throws Exception {
        List<Intent> intents = chooseDownloads("anna", 0, 1);
        musicBox.mkdirs();
        // A one-byte file already named Blue Sky.mp3 makes the second chosen song save as Blue
        // Sky_1.mp3.
        Files.write(new File(musicBox, "Blue Sky.mp3").toPath(), new byte[] { 1 });
        Msg msg;
        // the site answers nothing while the test holds it, so both tasks wait in the queue
        synchronized (Phone.site) {
            msg = startDownloads(intents);
            assertEquals(2, msg.taskList.size());
            // Row 0 of the results is Night Train, so it is the first name Msg shows.
            assertEquals("Night Train.mp3", msg.fileNameText.getText().toString());
        }
        // Waits until downloadState reads 1. The idle that follows runs the main looper's pending
        // messages before the files are checked.
        waitFor(() -> DownLoadService.downloadState == 1);
        idle();
        File first = new File(musicBox, "Night Train.mp3");
        File second = new File(musicBox, "Blue Sky_1.mp3");
        // Each saved file must match the site's file byte for byte, so nothing was cut off or
        // padded.
        assertArrayEquals(Files.readAllBytes(Phone.site.songs.get(11).toPath()), Files.readAllBytes(first.toPath()));
        assertArrayEquals(Files.readAllBytes(Phone.site.songs.get(12).toPath()), Files.readAllBytes(second.toPath()));
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertEquals("100%", msg.rateText.getText().toString());
        assertTrue(inMediaStore(first) && inMediaStore(second));
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Notification 0 holds a PendingIntent, and the intent saved inside it must open Msg.
        Intent opens = shadowOf(shadowOf(notifications).getNotification(0).contentIntent).getSavedIntent();
        assertEquals(Msg.class.getName(), opens.getComponent().getClassName());
        // The service must have stopped itself after the last song.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void cancelInMsgStopsTheDownloadAndDeletesThePart() throws Exception {
        List<Intent> intents = chooseDownloads("sky", 0);
        musicBox.mkdirs();
        File earlier = new File(musicBox, "Blue Sky.mp3");
        Files.write(earlier.toPath(), new byte[] { 1 });
        Msg msg;
        synchronized (Phone.site) {
            msg = startDownloads(intents);
        }
        // Waits for the first progress broadcast, so that the cancel arrives while the song is
        // still being written.
        waitFor(() -> !progress.isEmpty());
        msg.cancelButton.performClick();
        idle();
        // Cancel runs on the main thread. The test then waits for the queue to empty and for
        // downloadState to read 1 before it checks the files.
        waitFor(() -> DownLoadService.pendingTasks.isEmpty() && DownLoadService.downloadState == 1);
        idle();
        // The partial file took the numbered name because Blue Sky.mp3 already existed. It must be
        // gone, and the earlier file must keep its single byte.
        File part = new File(musicBox, "Blue Sky_1.mp3");
        assertFalse(part.exists());
        assertArrayEquals(new byte[] { 1 }, Files.readAllBytes(earlier.toPath()));
        assertFalse(inMediaStore(part));
        // The last progress is below 100, so the download was stopped rather than finished.
        assertTrue(progress.get(progress.size() - 1) < 100);
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // A cancelled download leaves no notification behind.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void cancelAfterTheFirstSongStopsTheSecondAndTheThirdStillDownloads() throws Exception {
        // Three queued songs. The lock is not held here, so downloading starts at once.
        List<Intent> intents = chooseDownloads("blue", 10, 11, 0);
        Msg msg = startDownloads(intents);
        // Blue River is whole and Blue Sky downloads
        waitFor(() -> progress.indexOf(100) >= 0 && progress.lastIndexOf(100) < progress.size() - 1);
        msg.cancelButton.performClick();
        // The click alone, before the looper runs, leaves two entries in taskList.
        assertEquals(2, msg.taskList.size());
        // Once the service has stopped itself, the first and third songs must be in the media
        // store and the cancelled second must have left no file.
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        idle();
        assertTrue(inMediaStore(new File(musicBox, "Blue River.mp3")));
        assertFalse(new File(musicBox, "Blue Sky.mp3").exists());
        assertTrue(inMediaStore(new File(musicBox, "Blue Note 1.mp3")));
    }

    @Test
    public void pageWithoutALinkSavesNothing() throws Exception {
        // A page with no song link resolves to null. The service is then run on such a page to
        // show that no file is written.
        assertNull(DownLoadService.resolveDownloadUrl("http://mp3.sogou.com/down.so?id=99&ac0"));
        // A start intent built by hand with the keys _title, _artist, _downloadUrl and _size, so
        // no search is needed.
        Intent intent = new Intent().putExtra("_title", "Lost").putExtra("_artist", "Nobody")
                .putExtra("_downloadUrl", "http://mp3.sogou.com/down.so?id=99&ac0").putExtra("_size", "10");
        List<Intent> intents = new ArrayList<Intent>();
        intents.add(intent);
        startDownloads(intents);
        waitFor(() -> DownLoadService.downloadState == 1);
        assertFalse(new File(musicBox, "Lost.mp3").exists());
    }
}
