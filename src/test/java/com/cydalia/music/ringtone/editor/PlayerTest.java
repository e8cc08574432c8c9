/*
 * Tests MusicPlay's playback controls against Robolectric's MediaPlayer shadow, whose song lengths
 * Phone reads from the files. Time passes only when the main looper is idled, so each step sets
 * the clock forward and then checks the title, the position, the icon or the service's player
 * state. The tests cover the progress display, next and previous wrapping, coming back to the
 * player and the end-of-song loop modes.
 */
package com.cydalia.music.ringtone.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import standin.Phone;

public class PlayerTest extends AppTest {
    void playFor(long ms) {
        // Moves the main looper's clock forward by ms. The shadow player's position and
        // MusicPlay's timed UI updates both follow that clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    int iconOf(View button) {
        // Reads the drawable resource the play/pause icon was created from, via its shadow.
        return shadowOf(play.playPauseButton.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsWithTimeSeekBarAndSyncedLyrics() throws Exception {
        copySiteLyrics(12, "Blue Sky");
        playFromMusicList(12);
        assertTrue(service.get().player.isPlaying());
        assertEquals(service.get().player.getDuration(), play.seekBar.getMax());
        // The song is 16 seconds long, so the duration shows as 00:16 and the seek bar's max
        // equals the player's duration in ms.
        assertEquals("00:16", play.durationText.getText().toString());
        assertTrue(play.lyricShowLayout.isShown());
        playFor(5000);
        assertEquals("00:04", play.hasPlayedText.getText().toString());
        assertEquals(play.currentTime, play.seekBar.getProgress());
        // Five seconds in, the second lyric line (index 1) is the current one, because this song's
        // lyrics were copied in beforehand.
        assertEquals(1, play.currentSentenceIndex);

        play.findViewById(R.id.btn_play_pause).performClick();
        idle();
        assertFalse(service.get().player.isPlaying());
        assertEquals(R.drawable.media_player_play_button_selecor, iconOf(play.playPauseButton));
        play.findViewById(R.id.btn_play_pause).performClick();
        idle();
        assertTrue(service.get().player.isPlaying());
        // The seek goes through MusicPlay to the service, so the looper must run before the
        // player's position can be checked.
        play.seekTo(10000);
        idle();
        assertEquals(10000, service.get().player.getCurrentPosition());
    }

    /**
     * Placing the site's lyrics in music_box before playing lets MusicPlay load them locally
     * instead of offering a download.
     */
    void copySiteLyrics(int song, String title) throws Exception {
        File lyrics = new File(Environment.getExternalStorageDirectory(), "music_box/" + title + ".lrc");
        lyrics.getParentFile().mkdirs();
        Files.copy(new File(Phone.site.songs.get(song).getPath().replace(".mp3", ".lrc")).toPath(), lyrics.toPath());
    }

    @Test
    public void nextAndPreviousWrapAroundTheList() throws Exception {
        copySiteLyrics(12, "Blue Sky");
        playFromMusicList(12);
        // Song 12 is the last of the list, so forward wraps to position 0, and backward from there
        // wraps to 12. That song has no lyrics, so the not-found text shows.
        play.findViewById(R.id.btn_stepforward).performClick();
        assertEquals(0, play.position);
        assertEquals("Blue Note 1", MusicPlay.title);
        assertTrue(play.findViewById(R.id.LyricNotFoundTextView).isShown());
        runService();
        assertTrue(service.get().uri.endsWith("Blue Note 1.mp3"));
        play.findViewById(R.id.btn_stepbackward).performClick();
        assertEquals(12, play.position);
        assertEquals("Blue Sky", play.titleText.getText().toString());

        // With a one-song list, forward has nowhere to go and only toasts onlyonelast.
        MusicPlay.idsList = new int[] { MusicPlay.currentId };
        play.position = 0;
        play.findViewById(R.id.btn_stepforward).performClick();
        assertEquals(play.getString(R.string.onlyonelast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void comingBackToThePlayerKeepsTheTrackThatNextChose() throws Exception {
        playFromMusicList(12);
        play.findViewById(R.id.btn_stepforward).performClick();
        runService();
        // Leaving and coming back must start no new service, so the song that next chose keeps
        // playing.
        playController.pause().stop().restart().resume();
        idle();
        assertNull(shadowOf(play).getNextStartedService());
        assertEquals("Blue Note 1", play.titleText.getText().toString());
        assertTrue(service.get().uri.endsWith("Blue Note 1.mp3"));
    }

    @Test
    public void endOfSongFinishesOrGoesOnByLoopMode() throws Exception {
        playFromMusicList(11);
        // 17 s outlasts Night Train, so with the default loop mode the player stops and shows the
        // play icon.
        playFor(17000);
        assertFalse(play.playing);
        assertEquals(R.drawable.media_player_play_button_selecor, iconOf(play.playPauseButton));

        play.loopButton.performClick();
        idle();
        // Per these checks, loopFlag 2 restarts the same song at its end (still position 11, under
        // 2 s in), and loopFlag 1 moves on to the next song (position 12).
        assertEquals(2, service.get().loopFlag);
        play.findViewById(R.id.btn_play_pause).performClick();
        playFor(17000);
        assertEquals("Night Train", play.titleText.getText().toString());
        assertEquals(11, play.position);
        assertTrue(service.get().player.isPlaying());
        assertTrue(service.get().player.getCurrentPosition() < 2000);

        play.loopButton.performClick();
        idle();
        assertEquals(1, service.get().loopFlag);
        playFor(16000);
        assertEquals("Blue Sky", play.titleText.getText().toString());
        assertEquals(12, play.position);
        assertTrue(service.get().player.isPlaying());
    }

    @Test
    public void backReturnsToTheMainScreen() throws Exception {
        playFromMusicList(0);
        play.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back opens MainActive explicitly and finishes the player.
        assertEquals(MainActive.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
        assertTrue(play.isFinishing());
    }
}
