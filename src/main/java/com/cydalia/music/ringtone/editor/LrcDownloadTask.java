/*
 * Fetches one item's URL with HTTP GET into a .lrc file under music_box/ on external storage, as
 * an AsyncTask. doInBackground calls startDownload, which takes the item from the shared
 * DownloadState and reduces any failure to false. onPreExecute sets the state's progress to 0;
 * onPostExecute calls the state's listener when one is set and only afterwards sets progress to
 * 100, so the listener runs before that update.
 */
package com.cydalia.music.ringtone.editor;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class LrcDownloadTask extends AsyncTask {
	DownloadState state;
	// sd卡的根目录
	private String storagePath;

	public LrcDownloadTask(DownloadState state) {
		this.storagePath = Environment.getExternalStorageDirectory() + "/";
		this.state = state;
	}

	/**
	 * Creates the folder under the storage root if it is missing, then copies the stream in 1 KB
	 * chunks to path + fileName + ".lrc"; for example path music_box/ and name Song give
	 * <root>music_box/Song.lrc. The file stream is closed here in finally, while the input stream
	 * is left for the caller to close.
	 */
	private File saveLrcFile(String path, String fileName, InputStream inputStream) throws IOException {
		FileOutputStream fileOutputStream = null;
		try {
			File file = new File(this.storagePath + path);
			if (!file.exists()) {
				file.mkdir();
			}
			String fName = path + fileName + ".lrc";
			file = new File(this.storagePath + fName);
			file.createNewFile();
			fileOutputStream = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			int ch = -1;
			while ((ch = inputStream.read(buf)) > 0) {
				// A failed write ends the copy with the error, so no short file counts as saved.
				try {
					fileOutputStream.write(buf, 0, ch);
				} catch (Exception e) {
					e.printStackTrace();
					throw e;
				}
			}
			fileOutputStream.flush();
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Catches anything download throws, so the background result is false rather than an
	 * exception.
	 */
	private Boolean startDownload(){
		DownloadItem downloadItem = this.state.item;
		
		Boolean result = false;
		try {
			result = this.download(downloadItem);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	
	private Boolean download(DownloadItem downloadItem) { 
		HttpURLConnection urlConnection = null;
		InputStream inputStream;
		try {
			URL url = new URL(downloadItem.getUrl());
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setDoInput(true);
			urlConnection.connect();
			inputStream = urlConnection.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			urlConnection.disconnect();
			e.printStackTrace();
			return false;
		}
		try {
			File saveFile = saveLrcFile("music_box/",downloadItem.getName(), inputStream);
			if (saveFile == null) {
				System.out.println("Error: write file failed.");
			} else {
				System.out.println("Download Finished.");
			}
			inputStream.close();
			urlConnection.disconnect();
			System.out.println("download lrc is finished");
			return true;
		} catch (Exception e) {
			urlConnection.disconnect();
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		return this.startDownload();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The result is the Boolean from startDownload; the listener is not given it and receives
		// only the state.
		Boolean done = (Boolean) result;
		DownloadState downloadState = this.state;
		if (downloadState.listener != null) {
			downloadState.listener.onDownloadFinished(downloadState);
		}
		downloadState.progress = 100;
		super.onPostExecute(done);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		this.state.progress = 0;
	}
}
