package com.cydalia.music.ringtone.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.Menu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import standin.Phone;

public class LyricsTest extends AppTest {
    /**
     * Folder on external storage where downloaded lyrics are saved and expected; the parser test
     * also writes its file here.
     */
    final File musicBox = new File(Environment.getExternalStorageDirectory(), "music_box");

    /** Runs the lyric download that MusicPlay asks for, and waits for MusicPlay to show it. */
    ServiceController<DownloadLrcService> runLyricDownload() throws Exception {
        // Robolectric only records a service start and does not run it. The test waits for
        // MusicPlay's request, then builds the service from that same intent and calls create and
        // startCommand, so the service sees exactly what the app sent. The controller is returned
        // so that callers can check stopSelf.
        waitFor(() -> shadowOf(play).peekNextStartedService() != null);
        Intent intent = shadowOf(play).getNextStartedService();
        ServiceController<DownloadLrcService> lrc = Robolectric.buildService(DownloadLrcService.class, intent)
                .create().startCommand(0, 1);
        waitFor(() -> play.lyricShowLayout.isShown());
        return lrc;
    }

    byte[] siteLyrics(int song) throws Exception {
        // The site keeps each song's lyrics beside its .mp3. The index is a position in the site's
        // sorted song list, so 12 is Blue Sky and 11 is Night Train.
        return Files.readAllBytes(new File(Phone.site.songs.get(song).getPath().replace(".mp3", ".lrc")).toPath());
    }

    @Test
    public void linkSavesTheSitesLyricsAndShowsThem() throws Exception {
        playFromMusicList(12);
        assertTrue(play.lyricDownloadText.isShown());
        play.lyricDownloadText.performClick();
        ServiceController<DownloadLrcService> lrc = runLyricDownload();
        // The file is compared byte for byte, so any re-encoding of the download would fail the
        // test.
        assertArrayEquals(siteLyrics(12), Files.readAllBytes(new File(musicBox, "Blue Sky.lrc").toPath()));
        assertEquals(4, play.sentences.size());
        assertTrue(shadowOf(lrc.get()).isStoppedBySelf());
    }

    @Test
    public void dialogFindsTheTypedSongsLyrics() throws Exception {
        playFromMusicList(0);
        play.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST));
        play.songNameEdit.setText("Night Train");
        play.singerNameEdit.setText("Anna Lee");
        // The dialog text alone picks the song, even though song 0 is the one playing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runLyricDownload();
        assertArrayEquals(siteLyrics(11), Files.readAllBytes(new File(musicBox, "Night Train.lrc").toPath()));
    }

    @Test
    public void songWithoutLyricsOnTheSiteSavesNothing() throws Exception {
        playFromMusicList(10);
        play.lyricDownloadText.performClick();
        assertTrue(play.lyricDownloading);
        waitFor(() -> !play.lyricDownloading);
        idle();
        // No lyric service was asked for, and no file was written, because the site listed no
        // lyrics.
        assertNull(shadowOf(play).getNextStartedService());
        assertFalse(new File(musicBox, "Blue River.lrc").exists());
    }

    @Test
    public void parserReadsEachTimeTagInTimeOrderAndSkipsTags() throws Exception {
        File file = new File(musicBox, "test.lrc");
        musicBox.mkdirs();
        // Tags are minutes:seconds.hundredths. [00:03.07] is 3*1000+7*10 = 3070 ms, [01:02.50] is
        // 62500 and [01:10.00] is 70000. A line with two tags gives two entries, while [ti:Test]
        // and the blank line give none. The entries must come back sorted by time, so World at
        // 3070 comes before Hello.
        Files.write(file.toPath(), "[ti:Test]\n[01:02.50]Hello\n\n[00:03.07][01:10.00]World\n".getBytes("GB2312"));
        LrcParser parser = new LrcParser();
        parser.loadLrc(file.getPath());
        assertEquals(3, parser.lines.size());
        assertEquals(3070, ((LrcLine) parser.lines.get(0)).timeMs);
        assertEquals("World", ((LrcLine) parser.lines.get(0)).text);
        assertEquals(62500, ((LrcLine) parser.lines.get(1)).timeMs);
        assertEquals("Hello", ((LrcLine) parser.lines.get(1)).text);
        assertEquals(70000, ((LrcLine) parser.lines.get(2)).timeMs);
        assertEquals("World", ((LrcLine) parser.lines.get(2)).text);
    }
}
