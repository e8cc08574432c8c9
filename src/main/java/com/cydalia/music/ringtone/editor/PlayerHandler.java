/*
 * Applies UI updates to MusicPlay on the handler's thread, keyed by the message's what. 1 sets the
 * played time, the seek bar and the current lyric line. 4 and 3 show and hide loading, 5 shows the
 * pause image, 6 shows an invalid-URL toast, and 7 refreshes the play state.
 */
package com.cydalia.music.ringtone.editor;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class PlayerHandler extends Handler {

    final MusicPlay owner;

    PlayerHandler(MusicPlay owner) {
        super();
        this.owner = owner;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            owner.currentTime = msg.arg1;
            owner.hasPlayedText.setText(MusicPlay.formatTime(owner.currentTime));
            owner.seekBar.setProgress(owner.currentTime);
            owner.lyricView.setCurrentLine(owner.findCurrentSentenceIndex());
            // invalidate makes the lyric view redraw with the new line.
            owner.lyricView.invalidate();
            break;
        case 4:
            owner.showLoading();
            break;
        case 3:
            owner.hideLoading();
            break;
        case 5:
            owner.playPauseButton.setImageResource(R.drawable.media_player_pause_button_selecor);
            break;
        case 6:
            Toast.makeText(owner.getBaseContext(), R.string.urlinvalid, Toast.LENGTH_LONG).show();
            break;
        case 7:
            owner.updatePlayState();
            break;
        }
    }
}
