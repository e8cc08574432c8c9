/*
 * Applies Home's UI changes on the handler's thread for messages posted by background threads: 1
 * removes the moreView footer and installs resultAdapter, 2 shows dialog 1, and 3 dismisses it.
 */
package com.cydalia.music.ringtone.editor;

import android.os.Handler;
import android.os.Message;

final class HomeHandler extends Handler {

    final Home owner;


    HomeHandler(Home owner) {
        super();
        this.owner = owner;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            owner.songListView.removeFooterView(owner.moreView);
            owner.songListView.setAdapter(owner.resultAdapter);
            break;
        case 2:
            // A failure to show or dismiss the dialog, such as dismissing one that was never
            // shown, is logged instead of thrown.
            try {
                owner.showDialog(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case 3:
            try {
                owner.dismissDialog(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        }
    }
}
