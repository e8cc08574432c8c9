/*
 * Shows the about screen. The email view gets a touch listener, and part of the rate text is
 * underlined and linked to the app's store page. The link uses the store scheme when some activity
 * can handle a store search intent, and a web address otherwise.
 */
package com.cydalia.music.ringtone.editor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import java.util.List;

public class About extends Activity{

    TextView  emailView;      
    TextView  rateView;      
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);

        rateView = (TextView) findViewById(R.id.rateTextView);
        emailView = (TextView) findViewById(R.id.aboutEmailTextView);
        emailView.setOnTouchListener(new AboutEmailTouchListener(this));
        
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        
        intent.setData(Uri.parse("market://search?q=foo"));
        
        // Flags 0 lists every activity that can handle the store search; an empty list selects the
        // web link.
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
        SpannableString content = new SpannableString(getString(R.string.rateText));
        // Span ends are exclusive, so the rate string must be at least 59 characters long here and
        // 62 for the web link, or setSpan throws IndexOutOfBoundsException.
        content.setSpan(new UnderlineSpan(), 22, 59, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        if (!list.isEmpty())
        {
            content.setSpan(new URLSpan("market://details?id=com.cydalia.music.ringtone.editor"), 22, 59, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);            
        }
        else
            content.setSpan(new URLSpan("http://market.android.com/details?id=com.cydalia.music.ringtone.editor"), 22, 62, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rateView.setText(content);
        // Without LinkMovementMethod the URLSpan would not react to taps.
        rateView.setMovementMethod(LinkMovementMethod.getInstance());       
    }
}
