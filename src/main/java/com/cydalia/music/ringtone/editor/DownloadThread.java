/*
 * Works through DownLoadService's static pendingTasks queue on its own thread, one task at a time:
 * it publishes the task in currentTask, shows a notification, resolves the address, downloads the
 * file and asks for a media scan. The notification objects go into the service's fields so
 * DownloadHandler can update them under the same id 0. When the queue is empty it clears the
 * shared state and stops the service.
 */
package com.cydalia.music.ringtone.editor;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.widget.RemoteViews;

import java.io.File;

final class DownloadThread extends Thread {

    final DownLoadService owner;

    DownloadThread(DownLoadService owner) {
        super();
        this.owner = owner;
    }

    /**
     * Takes the pending tasks in turn, oldest first, and stops the service once none is left. A
     * task stays in pendingTasks while it downloads, so Msg lists it.
     */
    public final void run() {
        while (!DownLoadService.pendingTasks.isEmpty()) {
            // The head is read, not removed; it leaves the queue at the end of the pass whatever
            // the outcome.
            owner.task = (SongInfo) DownLoadService.pendingTasks.get(0);
            DownLoadService.currentTask = owner.task;
            showNotification();
            try {
                // A null address skips the download, and the task is still dropped below.
                String url = DownLoadService.resolveDownloadUrl(owner.task.url);
                if (url != null) {
                    File file = owner.downloadFile(url, owner.task.title);
                    // A cancelled download is deleted by Msg, so only a whole file is scanned.
                    if (!owner.cancelled) {
                        owner.scanMediaFile(file.getAbsolutePath());
                    }
                }
            } catch (Exception e) {
                // Any failure is only printed, so one bad task does not stop the rest of the
                // queue.
                e.printStackTrace();
            }
            // Removed by object, not by index 0, so the entry taken at the start is the one that
            // goes.
            DownLoadService.pendingTasks.remove(owner.task);
        }
        // Cleared before the service stops, so no reader sees a finished task as current.
        DownLoadService.currentTask = null;
        DownLoadService.resetDownloadState();
        owner.stopSelf();
    }

    // The notification shows the task's progress and opens the download manager.
    private void showNotification() {
        // A fresh RemoteViews per task, so the previous task's progress does not carry over.
        owner.progressView = new RemoteViews(owner.getPackageName(), R.layout.message);
        owner.progressView.setTextViewText(R.id.musicFileName, owner.task.title + ".mp3");
        // Creating a channel whose id already exists does nothing, so repeating this per task
        // leaves one channel; low importance plays no sound.
        owner.notificationManager.createNotificationChannel(new NotificationChannel("downloads",
                owner.getString(R.string.downloadManager), NotificationManager.IMPORTANCE_LOW));
        // FLAG_IMMUTABLE states the PendingIntent's mutability, which newer Android versions
        // require.
        owner.notification = new Notification.Builder(owner, "downloads")
                .setSmallIcon(R.drawable.music)
                .setContentTitle(owner.task.title)
                .setContent(owner.progressView)
                .setContentIntent(PendingIntent.getActivity(owner, 0, owner.launchIntent,
                        PendingIntent.FLAG_IMMUTABLE))
                .build();
        // Id 0 is the one DownloadHandler posts under, so its progress updates replace this
        // notification.
        owner.notificationManager.notify(0, owner.notification);
    }
}
