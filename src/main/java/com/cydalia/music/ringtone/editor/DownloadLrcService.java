/*
 * Starts a lyrics download for each add_to_download intent. The DownloadItem extra is wrapped in a
 * DownloadState aimed at music_box on external storage. If the item has a non-empty URL, the state
 * is added to the static lrcTasks list, given the shared listener and run by a new
 * LrcDownloadTask.
 */
package com.cydalia.music.ringtone.editor;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import java.util.ArrayList;

public class DownloadLrcService extends Service
{
	/**
	 * One listener instance is shared by every task this service starts.
	 */
	private DownloadListener downloader = new LrcServiceListener(this);
	static ArrayList lrcTasks;
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		// lrcTasks is static and replaced on each onCreate, so the list from a previous instance
		// is discarded; onCreate must run before onStart adds to it.
		lrcTasks = new ArrayList();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		System.out.println("Download Lrc Service is stop!");
	}
	
	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
		System.out.println("start download lrc service");
		if(intent == null || !intent.getAction().equals("add_to_download"))
		{
			return;
		}
		DownloadItem item = (DownloadItem)intent.getSerializableExtra("download_url_entry");
		String lrcDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/music_box";
		// The state is built before the URL check, so an item without a URL gets a state that is
		// never stored or run.
		DownloadState task = new DownloadState(item, lrcDir, startId);
		
		if(item != null && item.getUrl() != null && item.getUrl().length() >  0)
		{				
			lrcTasks.add(task);
			task.listener = downloader;
			task.worker = new LrcDownloadTask(task);
			task.worker.execute();
		}
	}
}
