/*
 * Handles the loop button on the player screen. It advances the static MusicPlay.loopStyle,
 * changes the button image, then broadcasts the new value to the playback side.
 */
package com.cydalia.music.ringtone.editor;

import android.content.Intent;
import android.view.View;

final class LoopButtonListener implements View.OnClickListener {

    final MusicPlay owner;

    LoopButtonListener(MusicPlay owner) {
        super();
        this.owner = owner;
    }

    public final void onClick(View view) {
        // Cycles loopStyle 0 → 2 → 1 → 0, with a matching icon at each step; any other value keeps
        // its mode.
        switch (MusicPlay.loopStyle) {
        case 0:
            MusicPlay.loopStyle = 2;
            owner.loopButton.setBackgroundResource(R.drawable.play_loop_one_pressed);
            break;
        case 1:
            MusicPlay.loopStyle = 0;
            owner.loopButton.setBackgroundResource(R.drawable.play_loop);
            break;
        case 2:
            MusicPlay.loopStyle = 1;
            owner.loopButton.setBackgroundResource(R.drawable.play_loop_sel);
            break;
        }
        // In ServiceCommandReceiver, OP 6 stores _loop_flag in loopFlag and reloads the playlist.
        // PlaybackCompletionListener then treats 2 as repeating the track and 1 as moving to the
        // next.
        Intent intent = new Intent().setAction("com.MMD.MUSIC_CONTROL");
        intent.putExtra("OP", 6);
        intent.putExtra("_loop_flag", MusicPlay.loopStyle);
        owner.sendBroadcast(intent);
    }
}
