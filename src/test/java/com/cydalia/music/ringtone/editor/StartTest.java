/*
 * Tests MainActive's frame: the radio bar's four buttons switch the tab host's tabs, and the back
 * key asks before exiting.
 */
package com.cydalia.music.ringtone.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTest {
    @Test
    public void radioBarSwitchesTheFourTabs() {
        Home home = openTab(R.id.SearchRadio, R.id.songlist);
        assertEquals("SearchTab", MainActive.tabHost.getCurrentTabTag());
        assertTrue(home.findViewById(R.id.search_song).isShown());
        // Each pair is a radio button and a view shown only on its tab. The loop ends back on
        // SearchTab, so switching away from the start tab and back to it are both checked.
        int[][] tabs = { { R.id.MusicListRadio, R.id.allsongsList }, { R.id.ToolsRadio, R.id.downloadManager },
                { R.id.AboutRadio, R.id.rateTextView }, { R.id.SearchRadio, R.id.songlist } };
        String[] tags = { "MusicListTab", "ToolsTab", "AboutTab", "SearchTab" };
        for (int i = 0; i < tabs.length; i++) {
            ((RadioButton) main.findViewById(tabs[i][0])).setChecked(true);
            idle();
            assertEquals(tags[i], MainActive.tabHost.getCurrentTabTag());
            assertTrue(tabView(tabs[i][1]).isShown());
        }
    }

    @Test
    public void backAsksToExitAndYesFinishes() {
        Home home = openTab(R.id.SearchRadio, R.id.songlist);
        // Both the down and the up event are sent. Only the dialog appears; nothing finishes until
        // its positive button is tapped.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(home.isFinishing() || main.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }
}
