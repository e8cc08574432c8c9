/*
 * Robolectric checks of RingdroidEditActivity opened on the 13th song of the Music list. They
 * cover drawing the waveform and moving the start and end markers by key, drag and direct call.
 * Play must run only the marked part. The Save dialog must write that part with media store flags
 * chosen by its type, and it offers to make the part the default ringtone. GraphicsMode NATIVE
 * makes bitmaps hold real pixels, so the drawn waveform can be read. Marker places are waveform
 * pixels, and pixelAt converts milliseconds to them.
 */
package com.cydalia.music.ringtone.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.os.Looper;
import android.provider.MediaStore.Audio.Media;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.cydalia.audio.AudioReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest extends AppTest {
    RingdroidEditActivity editor;

    /** Opens the editor on Blue Sky from the Music list's Edit item. */
    void openEditor() throws Exception {
        Help help = openTab(R.id.MusicListRadio, R.id.allsongsList);
        waitFor(() -> help.allSongsListView.getCount() == 13);
        help.onContextItemSelected(menuItem(Help.menuAllSongsEdit, 12));
        editor = Robolectric.buildActivity(RingdroidEditActivity.class, shadowOf(help).getNextStartedActivity())
                .setup().get();
        // Waits until waveformView has a drawable before any marker is moved or read.
        waitFor(() -> editor.waveformView.getDrawable() != null);
    }

    int pixelAt(int ms) {
        // Scales ms by waveWidth over the song's length, computed in long so the product cannot
        // overflow int. For example, with a 16000 ms song and a waveWidth of 600, 4000 ms gives
        // 4000 * 600 / 16000 = 150.
        return (int) ((long) ms * editor.waveWidth / editor.reader.getDurationMs());
    }

    /** Saves the part from 4 s to 6 s through the Save dialog as the given type; returns its row. */
    Cursor savePart(int type) {
        // Places the markers directly, so the saved part runs from 4 s to 6 s, 2000 ms, which is
        // checked later within 60 ms.
        editor.moveMarker(editor.startMarker, pixelAt(4000));
        editor.moveMarker(editor.endMarker, pixelAt(6000));
        editor.findViewById(R.id.save).performClick();
        SaveFileDialog dialog = (SaveFileDialog) ShadowDialog.getLatestDialog();
        dialog.typeSpinner.setSelection(type);
        idle();
        // The dialog's own save button sends the name and type message. Idling lets the editor
        // handle it and set savedUri.
        dialog.findViewById(R.id.save).performClick();
        idle();
        // Queries the single row at savedUri and moves to it, so that flag can read its columns.
        Cursor row = editor.getContentResolver().query(editor.savedUri, null, null, null, null);
        row.moveToFirst();
        return row;
    }

    static int flag(Cursor row, String column) {
        // Reads an int column by name from the row the cursor is on.
        return row.getInt(row.getColumnIndex(column));
    }

    @Test
    public void drawsTheWaveformAndMovesTheMarkers() throws Exception {
        openEditor();
        Bitmap wave = ((BitmapDrawable) editor.waveformView.getDrawable()).getBitmap();
        // A non-zero pixel at the centre shows something was drawn there, since 0 is fully
        // transparent.
        assertNotEquals(0, wave.getPixel(editor.waveWidth / 2, wave.getHeight() / 2));
        // The markers start at the two ends, 0 and waveWidth.
        assertEquals(0, editor.startPos);
        assertEquals(editor.waveWidth, editor.endPos);
        // The touch starts at x 200 and moves to 150, so the end marker shifts by the same -50
        // from waveWidth.
        editor.onMarkerTouchStart(200);
        editor.onMarkerMoved(editor.endMarker, 150);
        assertEquals(editor.waveWidth - 50, editor.endPos);
        // The end marker's view sits to the left of endPos by its own width.
        assertEquals(editor.endPos - editor.endMarker.getWidth(), editor.endMarker.getTranslationX(), 0);
        // A right press moves the start marker from 0 to 1, and a left press brings it back.
        editor.startMarker.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(1, editor.startPos);
        editor.startMarker.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(0, editor.startPos);
        // Moving start to twice the width stops it at endPos, so the start never passes the end.
        editor.moveMarker(editor.startMarker, editor.waveWidth * 2);
        assertEquals(editor.endPos, editor.startPos);
    }

    @Test
    public void endMarkerIsDraggedFromItsPlaceOnTheScreen() throws Exception {
        openEditor();
        int[] at = new int[2];
        editor.endMarker.getLocationInWindow(at);
        // The centre of the end marker in window coordinates, where the simulated finger lands.
        int x = at[0] + editor.endMarker.getWidth() / 2;
        int y = at[1] + editor.endMarker.getHeight() / 2;
        View window = editor.getWindow().getDecorView();
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
        for (int i = 0; i < actions.length; i++) {
            // DOWN at the centre, then MOVE and UP 100 pixels to the left, all sent through the
            // decor view so that the marker gets them by hit testing.
            window.dispatchTouchEvent(MotionEvent.obtain(0, i, actions[i], i == 0 ? x : x - 100, y, 0));
        }
        assertEquals(editor.waveWidth - 100, editor.endPos);
    }

    @Test
    public void playsThePartBetweenTheMarkers() throws Exception {
        openEditor();
        editor.moveMarker(editor.startMarker, pixelAt(4000));
        editor.moveMarker(editor.endMarker, pixelAt(6000));
        editor.findViewById(R.id.play).performClick();
        idle();
        assertTrue(editor.player.isPlaying());
        // Playback begins at the start marker's time, within 50 ms.
        assertEquals(editor.toMs(editor.startPos), editor.player.getCurrentPosition(), 50);
        // After 1.5 s of looper time the 2 s part is still playing. After another second it has
        // ended, and player has been cleared to null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(editor.player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(editor.player);
    }

    @Test
    public void ringtonePartIsSavedMarkedAndMadeDefault() throws Exception {
        openEditor();
        Cursor row = savePart(3);
        assertEquals(1, flag(row, Media.IS_RINGTONE));
        assertEquals(0, flag(row, Media.IS_MUSIC));
        File saved = new File(row.getString(row.getColumnIndex(Media.DATA)));
        // The name is the song's title followed by the type word.
        assertEquals("Blue Sky Ringtone.mp3", saved.getName());
        // Reading the file back checks that it is a real 2 s recording with samples, not just a
        // named row.
        AudioReader part = AudioReader.open(saved.getPath(), null);
        assertEquals(2000, part.getDurationMs(), 60);
        assertTrue(part.getSamples(44100) > 10000);

        // The editor shows an AfterSaveDialog after the save. Its make-default button sets the
        // system ringtone to savedUri and toasts the file name followed by the setRington text.
        AfterSaveDialog after = (AfterSaveDialog) ShadowDialog.getLatestDialog();
        after.findViewById(R.id.button_make_default).performClick();
        idle();
        assertEquals(editor.savedUri, RingtoneManager.getActualDefaultRingtoneUri(editor, RingtoneManager.TYPE_RINGTONE));
        assertEquals("Blue Sky Ringtone.mp3 " + editor.getString(R.string.setRington), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alarmPartIsMarkedAsAlarm() throws Exception {
        openEditor();
        Cursor row = savePart(1);
        assertEquals(1, flag(row, Media.IS_ALARM));
        assertEquals(0, flag(row, Media.IS_RINGTONE));
        // An alarm save ends with the fileSaved toast.
        assertEquals(editor.getString(R.string.fileSaved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileNameFollowsTheTypeUntilTypedOver() throws Exception {
        openEditor();
        editor.findViewById(R.id.save).performClick();
        SaveFileDialog dialog = (SaveFileDialog) ShadowDialog.getLatestDialog();
        assertEquals("Blue Sky Ringtone", dialog.nameEdit.getText().toString());
        // Each spinner change rewrites the proposed name as the title plus the type word, until
        // the user types a name; after that, changes leave it alone.
        dialog.typeSpinner.setSelection(1);
        idle();
        assertEquals("Blue Sky Alarm", dialog.nameEdit.getText().toString());
        dialog.nameEdit.setText("My tone");
        dialog.typeSpinner.setSelection(2);
        idle();
        assertEquals("My tone", dialog.nameEdit.getText().toString());
    }
}
