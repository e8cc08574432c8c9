/*
 * Forwards seek bar drags to MusicPlay.seekTo. Only changes made by the user count, so setProgress
 * calls from playback updates don't cause a seek.
 */
package com.cydalia.music.ringtone.editor;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final MusicPlay owner;

    SeekBarListener(MusicPlay owner) {
        super();
        this.owner = owner;
    }

    public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        if (fromUser) {
            owner.seekTo(progress);
        }
    }

    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    public final void onStopTrackingTouch(SeekBar seekbar) {
    }
}
