/*
 * Shows the current download and the queue held by DownLoadService. onStart hides all progress
 * widgets, then shows them again according to the launching intent's extras and DownLoadService's
 * static currentTask and pendingTasks, building numbered rows from the queue. The cancel button
 * leads to cancelDownload, which broadcasts the cancel action with the song URL, clears
 * notification 0, resets the progress widgets, deletes the partial file under music_box and
 * removes the song's rows. DownloadProgressReceiver is registered for the action Home also listens
 * on.
 */
package com.cydalia.music.ringtone.editor;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;

public class Msg extends Activity {
	/**
	 * Row maps shared with taskAdapter, so removals appear after notifyDataSetChanged.
	 */
	ArrayList taskList;
	private DownloadProgressReceiver progressReceiver;
	ProgressBar progressBar;
	TextView rateText;
	TextView fileNameText;
	ImageButton cancelButton;
	TextView cancelledText;
	private ListView taskListView;
	SimpleAdapter taskAdapter;
	NotificationManager notificationManager;
	private final String receiverAction = "android.intent.action.MY_RECEIVER";
	private final String cancelAction = "com.MMD.CANCEL_DOWNLOAD";
	private final int flagOne = 1 ;
	private final int flagTwo = 2 ;
	private final int flagThree = 3 ;

	/**
	 * Numbers rows from 1, giving "1.", "2." and so on. An empty source returns before the adapter
	 * is built, leaving taskAdapter as it was.
	 */
	private void buildTaskList(ArrayList sourceList) {
		int sNum;
		taskList = new ArrayList();
		ListIterator iterator = sourceList.listIterator();
		if (iterator.hasNext()) {
			sNum = 1;
		} else {
			return;
		}
		while (iterator.hasNext()) {
			HashMap hashmap;
			SongInfo song;

			hashmap = new HashMap();
			song = (SongInfo) iterator.next();

			hashmap.put("SongNum", sNum + ".");
			hashmap.put("SongTitle", song.title);
			hashmap.put("SongArtist", song.singer);
			hashmap.put("SongAddress", song.url);
			// The SongSize key is left out when size is null.
			if (song.size != null) {
				hashmap.put("SongSize", song.size);
			}
			taskList.add(hashmap);
			sNum++;
		}
		taskAdapter = new SimpleAdapter(this, taskList,
				R.layout.download_listview_item, new String[] { "SongNum",
						"SongTitle", "SongArtist", "SongSize" }, new int[] {
						R.id.DownSongNum, R.id.DownSongTitle,
						R.id.DownSongArtist, R.id.DownSongSize });
	}

	// Cancels the current download, deletes its partial file and drops it
	// from the task list.
	void cancelDownload() {
		try {
			SongInfo song = new SongInfo();
			String musicDir = Environment.getExternalStorageDirectory() + "/music_box/";
			// Without a current task, the first queued row is dropped instead, and the steps below
			// run with the fresh SongInfo.
			if (DownLoadService.currentTask != null) {
				song = DownLoadService.currentTask;
			} else {
				if (taskList != null && !taskList.isEmpty()) {
					taskList.remove(0);
				}
				if (taskAdapter != null) {
					taskAdapter.notifyDataSetChanged();
				}
			}
			String fileName = song.title + ".mp3";
			Intent intent = new Intent().setAction(cancelAction);
			intent.putExtra("delSongUrl", song.url);
			sendBroadcast(intent);
			notificationManager.cancel(0);
			fileNameText.setText("No Task");
			progressBar.setVisibility(View.GONE);
			rateText.setVisibility(View.GONE);
			progressBar.setProgress(0);
			rateText.setText("0%");
			// The file name is the title plus .mp3 inside music_box, matching the name onStart
			// shows.
			File file = new File(musicDir + fileName);
			// Deletion happens only when the canonical path stays inside music_box: a title such
			// as "../x" resolves outside it, and that file is kept.
			if (file.exists() && isInsideFolder(new File(musicDir), file)) {
				file.delete();
			}
			if (taskList != null && !taskList.isEmpty()) {
				String songUrl = song.url;
				Iterator iterator = taskList.iterator();
				// Every row whose SongAddress equals the cancelled URL is removed, so duplicates
				// go too.
				while (iterator.hasNext()) {
					if (((HashMap) iterator.next()).get("SongAddress")
							.toString().equals(songUrl)) {
						iterator.remove();
					}
				}
				if (taskAdapter != null) {
					taskAdapter.notifyDataSetChanged();
				}
			}
			cancelButton.setVisibility(View.GONE);
			cancelledText.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static boolean isInsideFolder(File folder, File file) {
		try {
			// The trailing separator stops a sibling folder such as music_box2 from passing the
			// prefix test; any I/O error counts as outside.
			String folderPath = folder.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(folderPath);
		} catch (java.io.IOException e) {
			return false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		rateText = (TextView) findViewById(R.id.downRate);
		taskListView = (ListView) findViewById(R.id.downloadTaskList);
		fileNameText = (TextView) findViewById(R.id.musicFileName);
		cancelButton = (ImageButton) findViewById(R.id.cancel);
		cancelledText = (TextView) findViewById(R.id.Cancelled);

		progressReceiver = new DownloadProgressReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(receiverAction);
		registerReceiver(progressReceiver, filter);

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		cancelButton.setOnClickListener(new CancelDownloadClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(progressReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back, on its first press, starts MainActive in a new task and closes this screen;
		// repeats fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent(this, MainActive.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity(intent);
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = getIntent();
		// Everything starts hidden and each check below can show widgets. Later checks win, so
		// currentTask's title replaces the cur_MusicName text.
		cancelledText.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		this.progressBar.setVisibility(View.GONE);
		rateText.setVisibility(View.GONE);

		try {
			// A "completed" extra of yes shows a full bar at 100%.
			if ("yes".equals(intent.getStringExtra("completed"))) {
				this.progressBar.setVisibility(View.VISIBLE);
				rateText.setVisibility(View.VISIBLE);
				this.progressBar.setProgress(100);
				rateText.setText("100%");
				cancelButton.setVisibility(View.GONE);
				cancelledText.setVisibility(View.GONE);
			}
			if (intent.getStringExtra("cur_MusicName") != null) {
				fileNameText.setText(intent.getStringExtra("cur_MusicName") + ".mp3");
				cancelButton.setVisibility(View.VISIBLE);
				this.progressBar.setVisibility(View.VISIBLE);
				rateText.setVisibility(View.VISIBLE);
			}
			// Without queued tasks, the list keeps whatever adapter it already had.
			if (DownLoadService.pendingTasks != null && !DownLoadService.pendingTasks.isEmpty()) {
				buildTaskList(DownLoadService.pendingTasks);
				taskListView.setAdapter(taskAdapter);
				cancelButton.setVisibility(View.VISIBLE);
			}
			if (DownLoadService.currentTask != null) {
				fileNameText.setText(DownLoadService.currentTask.title + ".mp3");
				cancelButton.setVisibility(View.VISIBLE);
				this.progressBar.setVisibility(View.VISIBLE);
				rateText.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
