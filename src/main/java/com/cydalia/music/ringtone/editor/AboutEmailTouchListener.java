/*
 * Turns a touch on About's email view into a mail compose intent; only the up action fires it, so
 * one tap opens one screen.
 */
package com.cydalia.music.ringtone.editor;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

final class AboutEmailTouchListener implements View.OnTouchListener {

    final About owner;

    AboutEmailTouchListener(About owner) {
        super();
        this.owner = owner;
    }

    /**
     * Lifting the finger off the address opens the mail app, addressed to the text shown.
     */
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            owner.startActivity(new Intent(Intent.ACTION_SENDTO,
                    Uri.parse("mailto:" + owner.emailView.getText())));
        }
        // Returning true for every action, the down one included, keeps the gesture here so its up
        // event arrives.
        return true;
    }
}
