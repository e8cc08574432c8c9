/*
 * Decides what MusicPlayService does when a track ends, based on loopFlag as set through OP 6. It
 * first removes the pending progress ticks (what 1), so no position is broadcast for the finished
 * track.
 */
package com.cydalia.music.ringtone.editor;

import android.content.Intent;
import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final MusicPlayService owner;

    PlaybackCompletionListener(MusicPlayService owner) {
        super();
        this.owner = owner;
    }

    public final void onCompletion(MediaPlayer mediaplayer) {
        try {
            owner.progressHandler.removeMessages(1);
            // Loop flag 2 plays the same track again, 1 moves to the next track; 0 rewinds,
            // broadcasts FINISH and reloads the playlist.
            if (owner.loopFlag == 2) {
                MusicPlayService.startPlayback(owner);
            } else if (owner.loopFlag != 0) {
                MusicPlayService.playNextTrack(owner);
            } else {
                MusicPlayService.rewindTrack(owner);
                Intent intent = new Intent().setAction("com.MMD.FINISH");
                owner.sendBroadcast(intent);
                owner.reloadPlaylist();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
