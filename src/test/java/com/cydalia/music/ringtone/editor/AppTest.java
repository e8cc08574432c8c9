/*
 * Base class for the app's Robolectric tests. Before each test it calls Phone.setUp, and it offers
 * helpers that start MainActive, switch tabs, play a song, run MusicPlayService and drain the main
 * looper. The fields main, play and their controllers keep the latest activities so that
 * subclasses can reach them after a helper returns. service is kept between runService calls so
 * that later starts reach the same service.
 */
package com.cydalia.music.ringtone.editor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.function.BooleanSupplier;

import standin.Phone;

/** The phone with its stand-ins, and the steps a user takes, for every test of the app. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    MainActive main;
    ActivityController<MainActive> mainController;

    @Before
    public void setUpPhone() throws Exception {
        Phone.setUp();
    }

    /** Starts the app, checks the radio button of a tab and returns the tab's activity. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T openTab(int radioId, int viewInTab) {
        // setup() takes the activity through create, start and resume, so the radio buttons and
        // the tab host exist before a button is checked.
        mainController = Robolectric.buildActivity(MainActive.class).setup();
        main = mainController.get();
        ((RadioButton) main.findViewById(radioId)).setChecked(true);
        // Drains the main looper so that any work queued by the check has run before the tab's
        // view is looked up.
        idle();
        // The tab view's context is the tab's activity. It is cast unchecked to whatever type the
        // caller assigns it to, so a wrong type fails at the caller's assignment.
        return (T) tabView(viewInTab).getContext();
    }

    MusicPlay play;
    ActivityController<MusicPlay> playController;
    ServiceController<MusicPlayService> service;

    /** Plays a song of the Music list's all-songs list, as its Play item does. */
    void playFromMusicList(int position) throws Exception {
        Help help = openTab(R.id.MusicListRadio, R.id.allsongsList);
        // The all-songs list fills after the tab opens, so the helper waits for its 13 rows before
        // choosing one by position.
        waitFor(() -> help.allSongsListView.getCount() == 13);
        help.onContextItemSelected(menuItem(Help.menuAllSongsPlay, position));
        // Robolectric only records the intent given to startActivity, so MusicPlay is built by
        // hand from that recorded intent.
        playController = Robolectric.buildActivity(MusicPlay.class, shadowOf(help).getNextStartedActivity()).setup();
        play = playController.get();
        runService();
    }

    /** The service runs on the intent that MusicPlay started it with. */
    void runService() {
        Intent start = shadowOf(play).getNextStartedService();
        // The first call creates the service. Later calls hand the new intent to the same
        // controller, so the service keeps its state between plays.
        service = service == null ? Robolectric.buildService(MusicPlayService.class, start).create()
                : service.withIntent(start);
        // Calls onStartCommand with flags 0 and start id 1.
        service.startCommand(0, 1);
        idle();
    }

    /** A view of the current tab's activity, whose views the main screen's lookups don't reach. */
    static View tabView(int id) {
        // Relies on the static MainActive.tabHost, so a MainActive must have been created first.
        return MainActive.tabHost.getCurrentView().findViewById(id);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's threads and messages run until the condition holds, ten seconds at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms make the ten seconds. Each round drains the main looper first, so
        // that messages posted by background threads get handled.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        // The final check turns a timeout into an assertion failure rather than a silent return.
        assertTrue(condition.getAsBoolean());
    }

    /** A context menu item chosen on the given row. */
    static MenuItem menuItem(int id, final int position) {
        // Overrides getMenuInfo so that the code under test reads the row position, as it would
        // after a long press on that row.
        return new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                // Only position carries meaning here: the target view is null and the id is 0.
                return new AdapterView.AdapterContextMenuInfo(null, position, 0);
            }
        };
    }
}
