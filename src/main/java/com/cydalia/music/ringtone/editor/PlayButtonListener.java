/*
 * Play button handler whose every click delegates to MusicPlay.togglePlayback.
 */
package com.cydalia.music.ringtone.editor;

import android.view.View;

final class PlayButtonListener implements View.OnClickListener {

    final MusicPlay owner;

    PlayButtonListener(MusicPlay owner) {
        super();
        this.owner = owner;
    }

    public final void onClick(View view) {
        owner.togglePlayback();
    }
}
