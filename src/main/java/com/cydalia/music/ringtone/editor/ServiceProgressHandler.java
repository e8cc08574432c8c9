/*
 * Drives a self-repeating 600 ms tick for MusicPlayService on what 1. Each tick broadcasts the
 * player's position as currentTime in the reused intent, but only when progressEnabled is set and
 * the position is nonzero. It then schedules the next tick.
 */
package com.cydalia.music.ringtone.editor;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class ServiceProgressHandler extends Handler {
    final MusicPlayService owner;
    private final Intent broadcastIntent;

    ServiceProgressHandler(MusicPlayService owner, Intent intent) {
        super();
        this.owner = owner;
        broadcastIntent = intent;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 1:
            if (owner.player != null) {
                if (owner.progressEnabled && owner.player.getCurrentPosition() != 0) {
                    owner.currentTime = owner.player.getCurrentPosition();
                    broadcastIntent.putExtra("currentTime", owner.currentTime);
                    owner.sendBroadcast(broadcastIntent);
                }
                // The tick chain stops only when player is null or removeMessages(1) is called, as
                // on pause and on completion.
                owner.progressHandler.sendEmptyMessageDelayed(1, 600L);
            }
            break;
        }
    }
}
