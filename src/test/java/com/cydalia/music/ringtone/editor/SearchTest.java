package com.cydalia.music.ringtone.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.MusicSite;
import standin.Phone;

public class SearchTest extends AppTest {
    Home home;

    void search(String keyword) throws InterruptedException {
        home = openTab(R.id.SearchRadio, R.id.songlist);
        home.inputView.setText(keyword);
        // Clears toasts first, so that the wait and the later checks see only this search's toast.
        ShadowToast.reset();
        home.findViewById(R.id.search_song).performClick();
        // A search ends either with a results adapter or with a toast, so the wait accepts both.
        waitFor(() -> home.songListView.getAdapter() != null || ShadowToast.shownToastCount() > 0);
    }

    Map row(int position) {
        // Each row is a Map keyed by the list item's field names.
        return (Map) home.songListView.getAdapter().getItem(position);
    }

    @Test
    public void keywordListsTheMatchingSongsWithTheirFields() throws Exception {
        search("anna");
        assertEquals(2, home.songListView.getAdapter().getCount());
        assertEquals("Night Train", row(0).get("ItemTitle"));
        assertEquals("Anna Lee", row(0).get("ItemSingerName"));
        // The album comes back wrapped in angle brackets; the size is the song file's length in
        // bytes, as text.
        assertEquals("<Roads>", row(0).get("ItemAblumName"));
        assertEquals("128521", row(0).get("ItemSongSize"));
        assertEquals("Blue Sky", row(1).get("ItemTitle"));
        // Two results fit on one page, so no "more" footer is added.
        assertEquals(0, home.songListView.getFooterViewsCount());
    }

    @Test
    public void emptyAndUnmatchedKeywordsToast() throws Exception {
        search("");
        assertEquals(home.getString(R.string.prompt_Input), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        search("zzz");
        assertEquals(home.getString(R.string.noresult) + " zzz", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchWithTheSiteDownAfterResultsEndsWithTheNoResultToast() throws Exception {
        search("anna");
        Phone.site.stop();
        // Clearing site makes the next Phone.setUp start a fresh site.
        Phone.site = null;
        ShadowToast.reset();
        home.findViewById(R.id.search_song).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(home.getString(R.string.noresult) + " anna", ShadowToast.getTextOfLatestToast());
        // A failed request must still dismiss the loading dialog.
        assertFalse(home.loadingDialog.isShowing());
    }

    @Test
    public void moreFooterShowsTheRowsHeldBack() throws Exception {
        search("blue");
        ListAdapter shown = home.songListView.getAdapter();
        // Thirteen songs match "blue"; the first page shows 10 plus the footer, so the count is
        // 11. After "more", the footer is removed and 12 rows remain, the last being Blue Sky.
        assertEquals(10 + 1, shown.getCount());
        assertEquals(1, home.songListView.getFooterViewsCount());
        home.moreView.performClick();
        waitFor(() -> home.songListView.getFooterViewsCount() == 0);
        assertEquals(12, home.songListView.getAdapter().getCount());
        assertEquals("Blue Sky", row(11).get("ItemTitle"));
    }

    @Test
    public void previewOpensThePlayerOnTheSongsAddress() throws Exception {
        search("night");
        // Per these tests, context item 1 previews row 0 and item 0 downloads it.
        home.onContextItemSelected(menuItem(1, 0));
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(MusicPlay.class.getName(), play.getComponent().getClassName());
        assertEquals("Night Train", play.getStringExtra("_title"));
        // The player gets the address from the song's download page, file.so?id=11.
        assertEquals(MusicSite.songUrl(11), play.getStringExtra("_uri"));
    }

    @Test
    public void downloadStartsTheServiceWithTheSong() throws Exception {
        search("sky");
        home.onContextItemSelected(menuItem(0, 0));
        Intent download = shadowOf(home).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), download.getComponent().getClassName());
        assertEquals("Blue Sky", download.getStringExtra("_title"));
        assertEquals("Anna Lee", download.getStringExtra("_artist"));
        assertEquals("128521", download.getStringExtra("_size"));
        assertTrue(download.getStringExtra("_downloadUrl").startsWith("http://mp3.sogou.com/down"));
    }
}
