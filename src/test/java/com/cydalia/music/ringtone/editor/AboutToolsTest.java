/*
 * Robolectric checks of the About and Tools tabs. The rate link's address changes depending on
 * whether an app answers market intents. A touch on the e-mail text starts a SENDTO intent
 * addressed to that text, and the Tools button starts Msg.
 */
package com.cydalia.music.ringtone.editor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;

import org.junit.Test;

public class AboutToolsTest extends AppTest {
    /**
     * Opens the About tab and returns the one URLSpan in the rate text, failing unless there is
     * exactly one link and it starts at character 22.
     */
    URLSpan rateLink() {
        About about = openTab(R.id.AboutRadio, R.id.rateTextView);
        Spanned text = (Spanned) about.rateView.getText();
        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertEquals(22, text.getSpanStart(links[0]));
        return links[0];
    }

    @Test
    public void rateLinkGoesToTheMarketAppOrTheWebPage() {
        assertEquals("http://market.android.com/details?id=com.cydalia.music.ringtone.editor", rateLink().getURL());
        // Registers a made-up activity for a market search intent, so the package manager now
        // reports an app that can handle market links.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=foo"));
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new android.content.pm.ActivityInfo();
        app.activityInfo.packageName = "market.app";
        app.activityInfo.name = "Market";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(market, app);
        // rateLink builds a new MainActive each time, so the link is worked out again and now uses
        // the market scheme rather than the web address.
        assertEquals("market://details?id=com.cydalia.music.ringtone.editor", rateLink().getURL());
    }

    @Test
    public void touchOnTheAddressWritesAMail() {
        About about = openTab(R.id.AboutRadio, R.id.rateTextView);
        long now = SystemClock.uptimeMillis();
        // A DOWN and then an UP at (1,1) with the same time make a tap, sent through
        // dispatchTouchEvent so that the view's own touch handling runs.
        about.emailView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        about.emailView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The data must be mailto: followed by exactly the address text the view shows.
        assertEquals("mailto:" + about.emailView.getText(), mail.getDataString());
    }

    @Test
    public void toolsButtonOpensTheDownloadManager() {
        Tools tools = openTab(R.id.ToolsRadio, R.id.downloadManager);
        // The button is looked up in the Tools activity, because each tab's views belong to that
        // tab's own activity.
        tools.findViewById(R.id.downloadManager).performClick();
        assertEquals(Msg.class.getName(), shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
    }
}
