/*
 * Updates a download screen from broadcasts whose integer extra "OP" picks the action, and ignores
 * intents that lack OP or carry other values. OP 3 removes the task rows whose "SongTitle" matches
 * the deleted name, then refreshes the adapter. OP 2 shows the current file name and percent
 * progress. It writes to the views and task list held by its Msg owner, and it clears
 * DownLoadService.currentTask when that song reaches 100.
 */
package com.cydalia.music.ringtone.editor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.HashMap;
import java.util.Iterator;

final class DownloadProgressReceiver extends BroadcastReceiver {
    final Msg owner;

    DownloadProgressReceiver(Msg owner) {
        super();
        this.owner = owner;
    }

    public final void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        int OP;
        if ((OP = intent.getIntExtra("OP", -1)) != -1) {
            switch (OP) {
            case 3:
                String del_name = extras.getString("del_song");
                if (owner.taskList != null && !owner.taskList.isEmpty()) {
                    // Iterator.remove lets matching rows be dropped during the traversal, and
                    // every row with that title is removed, not only the first.
                    Iterator<HashMap<String, Object>> iterator = owner.taskList.iterator();
                    while (true) {
                        if (iterator.hasNext()) {
                            // Each row needs a non-null SongTitle, or toString throws.
                            if (iterator.next().get("SongTitle").toString().equals(del_name)) {
                                iterator.remove();
                            }
                        } else {
                            // The adapter is refreshed once, after the whole list has been
                            // scanned.
                            if (owner.taskAdapter != null) {
                                owner.taskAdapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                }
                break;
            case 2:
                owner.progressBar.setVisibility(View.VISIBLE);
                owner.rateText.setVisibility(View.VISIBLE);
                String songName = extras.getString("cur_MusicName");
                // A missing name shows as "null.mp3" instead of throwing.
                owner.fileNameText.setText(songName + ".mp3");
                // A missing progress value reads as 0 from Bundle.getInt, so the screen shows 0%
                // and the cancel button.
                int progress = extras.getInt("progress");
                owner.progressBar.setProgress(progress);
                owner.rateText.setText(progress + "%");
                owner.cancelledText.setVisibility(View.GONE);
                // Progress 100 ends the task: the cancel button hides and
                // DownLoadService.currentTask is cleared, unless the next song already took its place.
                if (progress == 100) {
                    owner.cancelButton.setVisibility(View.GONE);
                    if (DownLoadService.currentTask != null
                            && DownLoadService.currentTask.title.equals(songName)) {
                        DownLoadService.currentTask = null;
                    }
                    return;
                }
                owner.cancelButton.setVisibility(View.VISIBLE);
                return;
            default:
                return;
            }
        }
    }
}
