/*
 * Keeps MusicPlay's screen in step with the playback service by matching broadcast action strings.
 * The current time goes through updateHandler as message 1, so that PlayerHandler refreshes the
 * time, the seek bar and the lyric line. Duration sets the seek bar's maximum and its label.
 * FINISH and MUSCI_START flip the playing flag and the play/pause image.
 */
package com.cydalia.music.ringtone.editor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

final class PlaybackEventReceiver extends BroadcastReceiver {
    final MusicPlay owner;

    PlaybackEventReceiver(MusicPlay owner) {
        super();
        this.owner = owner;
    }

    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // getAction must be non-null or equals throws, and unmatched actions are ignored.
        if (action.equals("com.MMD.CURRENT_TIME")) {
            owner.currentTime = intent.getExtras().getInt("currentTime");
            Message message = new Message();
            message.what = 1;
            message.arg1 = owner.currentTime;
            owner.updateHandler.sendMessage(message);
        } else if (action.equals("com.MMD.DURATION_TIME")) {
            // duration is static, so every MusicPlay instance shares it. The seek bar's maximum
            // follows it, so that progress and currentTime use the units the service sends.
            MusicPlay.duration = intent.getExtras().getInt("duration");
            owner.seekBar.setMax(MusicPlay.duration);
            owner.durationText.setText(MusicPlay.formatTime(MusicPlay.duration));
        } else if (action.equals("com.MMD.NEXT_ONE")) {
            owner.updateFromIntent(intent);
        } else if (action.equals("com.MMD.UPDATE")) {
            owner.position = intent.getExtras().getInt("position");
        } else if (action.equals("com.MMD.FINISH")) {
            owner.playing = false;
            owner.resetCounter();
            // FINISH fills the played-time label with durationTime while resetting the bar to 0.
            owner.hasPlayedText.setText(MusicPlay.formatTime(owner.durationTime));
            owner.seekBar.setProgress(0);
            owner.playPauseButton.setImageResource(R.drawable.media_player_play_button_selecor);
        } else if (action.equals("com.MMD.MUSCI_START")) {
            owner.playing = true;
            owner.playPauseButton.setImageResource(R.drawable.media_player_pause_button_selecor);
        } else if (action.equals("com.MMD.RELOAD_LRC_SHOW")) {
            try {
                owner.loadLyric();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
