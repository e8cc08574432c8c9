/*
 * Applies control commands to MusicPlayService, chosen by the integer extra OP, and ignores
 * intents that lack it. 5 replaces songIds and reloads the playlist. 1 prepares and starts the 600
 * ms progress ticks when nothing is playing, and 2 pauses and stops them. 3 calls startPlayback, 4
 * seeks to "progress", and 6 sets loopFlag and reloads the playlist.
 */
package com.cydalia.music.ringtone.editor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ServiceCommandReceiver extends BroadcastReceiver {

    final MusicPlayService owner;

    ServiceCommandReceiver(MusicPlayService owner) {
        super();
        this.owner = owner;
    }

    public final void onReceive(Context context, Intent intent) {
        try {
            int OP;
            if ((OP = intent.getIntExtra("OP", -1)) != -1) {
                switch (OP) {
                case 5:
                    owner.songIds = intent.getIntArrayExtra("_idsList");
                    owner.reloadPlaylist();
                    break;
                case 1:
                    // The isPlaying guard keeps a second play command from preparing again or
                    // starting a second chain of ticks.
                    if (!owner.player.isPlaying()) {
                        owner.prepare();
                        owner.progressHandler.sendEmptyMessage(1);
                    }
                    break;
                case 2:
                    if (owner.player.isPlaying()) {
                        MusicPlayService.pausePlayback(owner);
                        owner.progressHandler.removeMessages(1);
                    }
                    break;
                case 3:
                    MusicPlayService.startPlayback(owner);
                    break;
                case 4:
                    owner.seekPosition = intent.getExtras().getInt("progress");
                    owner.player.seekTo(owner.seekPosition);
                    break;
                case 6:
                    owner.loopFlag = intent.getIntExtra("_loop_flag", 0);
                    owner.reloadPlaylist();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
