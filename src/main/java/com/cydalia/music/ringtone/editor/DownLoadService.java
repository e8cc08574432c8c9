/*
 * Downloads songs queued by start intents into music_box on external storage. onStart adds a
 * SongInfo to the static pendingTasks list. When downloadState is 1, it switches the state to 2
 * and starts a DownloadThread. downloadFile opens the HTTP stream, and writeToFile saves it under
 * a unique name, sending a handler message and a broadcast every 2 percent. A cancel broadcast,
 * stopDownload or onDestroy sets cancelled, which the copy loop checks on each pass, and resets
 * downloadState to 1.
 */
package com.cydalia.music.ringtone.editor;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 下载服务类
 */
public class DownLoadService extends Service
{

    /**
     * Set in onStart with a trailing slash. fileExists and writeToFile prepend it to relative
     * paths, so both need onStart to have run first.
     */
    String storageDir;
    
    /**
     * Queue of SongInfo tasks filled by onStart; onCreate replaces it with a new empty list.
     */
    public static ArrayList pendingTasks = null;
    
    public static SongInfo currentTask = null;
    
    /**
     * Must be set before writeToFile runs: it reads task.size as the byte length and replaces
     * task.title with the saved name.
     */
    SongInfo task;

    String lastUrl;

    private int progressPercent;

    private boolean started = false;

    // 用来和主进程通信的消息量，报告进度信息等作用。
    
    // 在Activity注册的BroadcastReceiver接收Service发送的广播
    private final String progressAction = "android.intent.action.MY_RECEIVER";
    // 取消下载的广播
    private final String cancelAction = "com.MMD.CANCEL_DOWNLOAD";
    //广播中的OP参数,表示进度更新,每下载2%发送一次
    private final int msgProgress = 2;
       
    /**
     * Reset to false at the start of each writeToFile call, so a cancel that arrives before a
     * download begins does not stop that download.
     */
    boolean cancelled;

    NotificationManager notificationManager;
    Notification notification;
    private RemoteViews messageView;
    RemoteViews progressView;

    /**
     * 1 means idle and 2 busy; static, so every instance in the process shares it.
     */
    static int downloadState = 1;
    private static int counter = 0;

    public DownLoadService()
    {
    }
    
    /**
     * Copies input into Path + name + .mp3 under storageDir and returns that file, or throws.
     * Example: with task.size 1000000, reads totalling 20480 bytes give 20480*100/1000000 = 2,
     * which meets the first threshold and raises it to 4. The read comes first in the loop
     * condition, so the chunk read after cancel is set or after 100 percent is reached is dropped
     * unwritten. A non-numeric size throws NumberFormatException and a size of 0 throws
     * ArithmeticException; both are printed and rethrown.
     */
    private File writeToFile(String Path, String musicName, InputStream input) throws IOException
    {
        int percent = 2;
        int percentComplete = 0;
        cancelled = false;
        
        Intent intent = new Intent();
        intent.setAction(progressAction);
        FileOutputStream output = null;
        File localFile;
        try
        {
        	File storageFile = new File(storageDir + Path);
            if (!storageFile.exists())
            {
                // mkdir creates only the last directory, so storageDir itself must already exist.
                storageFile.mkdir(); // 根据存储路径创建文件夹
            }
            
            int fileExistCounter = 0;
    		// fileExists always looks in music_box/, which matches the Path that downloadFile
    		// passes. Example: if song and song_1 exist, uniqueFileName returns song_2 and the
    		// next check ends the loop.
    		while(fileExistCounter != -1)
    		{
    			if (fileExists(musicName))
    			{
    				// 查看是否已经存在了，存在则加序号
    				musicName = uniqueFileName(musicName, ++fileExistCounter);
    			}
    			else
    				fileExistCounter = -1;
    		}
    		// Msg deletes a cancelled download under its task's title, so the title is the name it
    		// is saved under.
    		task.title = musicName;
            String musicPath = Path + musicName + ".mp3";  //将创建的文件另存为自己想存放的地方，名字为自己想取的;
            localFile = new File(storageDir + musicPath);
            // The saved file's parent must be the storage folder itself; a name such as ../x or
            // a/b resolves elsewhere and is rejected.
            if (!storageFile.getCanonicalFile().equals(localFile.getCanonicalFile().getParentFile()))
            {
                throw new IOException("Invalid file name: " + musicName);
            }
            localFile.createNewFile();
            output = new FileOutputStream(localFile);

            // 需要获得一个长度，以用来显示已完成的百分比
            int length = Integer.parseInt(task.size);

            byte data[] = new byte[1024];
            int readCount = 0;
            int downloadTotal = 0;

            while ((readCount = input.read(data)) != -1 && cancelled != true && percentComplete < 100)
            {
                // A failed write ends the download with the error, so no short file counts as done.
                try
                {
                    output.write(data, 0, readCount);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    throw ex;
                }
                downloadTotal += readCount;
                percentComplete = downloadTotal * 100 / length; //计算进度

                // Each threshold 2, 4, 6 and so on is passed at most once, and it then sends both
                // a handler message and a broadcast; a read that jumps past it still counts.
                if (percentComplete >= percent) //以每2%为阶段,向父级发送下载状态
                {
                	percent = percent + 2;
                    Message m = handler.obtainMessage();
                    m.what = 1;
                    m.arg1 = percentComplete;
                    handler.sendMessage(m);

                    intent.putExtra("cur_MusicName", task.title);
                    intent.putExtra("OP", msgProgress);
                    intent.putExtra("progress", percentComplete);
                    sendBroadcast(intent);                                       
                }
            }
            output.flush();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            throw ex;
        }
        finally
        {
            try
            {
                // If the failure came before the stream opened, output is null. The resulting
                // NullPointerException is caught and printed here, and the original exception
                // still propagates.
                output.close();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        return localFile;
    }
    
    /**
     * Appends _counter and raises counter until no music_box file has that name, then returns the
     * name without the .mp3 extension.
     */
    private String uniqueFileName(String musicName, int counter)
    {
    	String new_name = musicName + "_" + counter;
		while(fileExists(new_name))
			new_name = musicName + "_" + ++counter;
		
		return new_name;
    }

    // 重置下载状态为空闲
    static void resetDownloadState()
    {
        downloadState = 1;
    }

    /**
     * 解析真实的下载地址
     */
    public static String resolveDownloadUrl(String downloadUrl) throws IOException
    {
        downloadUrl = downloadUrl.replace(" ", "%20");
        Document doc = Jsoup.connect(downloadUrl).get();
        String result = null;
        
        if (downloadUrl.contains("baidu"))
            result = "http://mp3.baidu.com" + doc.select("a[id=downlink]").attr("href");
        else if(downloadUrl.contains("sogou"))
        {

        	result = doc
        			.select("div.dl")
        			.select("a")
        			.attr("href");
        }

        if (result == null || result.length() == 0)
        {
            System.out.println("DownLoadUrl is empty");
            return null;
        }

        return result;
    }
    
    private boolean fileExists(String musicName)
    {
    	String musicPath = "music_box/" + musicName + ".mp3";
        File localFile = new File(storageDir + musicPath);
        return localFile.exists();
    }

    // 取消下载：移除通知并重置状态
    static void stopDownload(DownLoadService service)
    {
        service.notificationManager.cancel(0);
        serviceRunning = true;
        service.cancelled = true;
        downloadState = 1;
    }
    
    public final void scanMediaFile(String fileName) {
        Uri dataUri = Uri.parse("file://" + fileName);   
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dataUri);    //需要共享至媒体库中的文件的路径 
        sendBroadcast(intent);    //传播扫描媒体文件的Action 
    }  
      
    /**
     * 使用默认的Client类下载并保存文件。
     * 
     * @param urlStr
     * @param musicName
     * @return the saved file
     * @throws IOException
     */
    public final File downloadFile(String urlStr, String musicName) throws IOException
    {
        URL url = new URL(urlStr);
        InputStream input = null;
        HttpURLConnection cn = null;

        try
        {
            cn = (HttpURLConnection) url.openConnection();
            input = cn.getInputStream();
        }
        catch (IOException ex)
        {
            cn.disconnect();
            ex.printStackTrace();           
            handler.sendEmptyMessage(msgConnectFailed);           
            throw ex;
        }
        
        try
        {
        	String musicPath = "music_box/";
            File file = writeToFile(musicPath, musicName, input);
            
            if (file == null)
            {
                System.out.println("Error: write file failed.");
            }
            else
            {
                System.out.println("Download Finished.");
            }
            return file;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            handler.sendEmptyMessage(msgWriteFailed);
            throw ex;
        }
        finally
        {
            input.close();
            cn.disconnect();
        }
    }

    private final int msgDownloadStart = 1;
    private final int msgDownloadEnd = 3;
   
    private final String baseUrl = "http://mp3.baidu.com";
    
    private final int msgConnectFailed = 2;
    private final int msgProgressFailed = 3;
    private final int msgWriteFailed = 4;

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // 获取notificationManager
        String ns = Context.NOTIFICATION_SERVICE;
        notificationManager = (NotificationManager) getSystemService(ns);

        // 初始化messageView
        messageView = new RemoteViews(getPackageName(), R.layout.message);

        serviceRunning = true;

        // Starting an activity from a service needs FLAG_ACTIVITY_NEW_TASK; SINGLE_TOP reuses a
        // Msg instance already on top.
        launchIntent = new Intent(this, Msg.class);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.MMD.CANCEL_DOWNLOAD");
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(cancelReceiver, filter);
        // pendingTasks is static, so a new service instance discards the list left by a previous
        // one.
        pendingTasks = new ArrayList();
    }

    
	Intent launchIntent;
	
	public static boolean serviceRunning = true;
	
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        System.out.println("DownLoad service is finished");
        
        unregisterReceiver(cancelReceiver);
    	// Setting cancelled stops a running copy loop, and resetting the state lets the next
    	// onStart start a new thread.
    	cancelled = true;
        downloadState = 1;
    };

    /**
     * Main流程
     */
    @Override
    public void onStart(Intent intent, int startId)
    {
        super.onStart(intent, startId);
        try
        {
        	storageDir = Environment.getExternalStorageDirectory() + "/";
            progressPercent = 0;
          
            // A task is queued only with a title and a non-empty URL. A missing _downloadUrl extra
            // throws NullPointerException, which the catch below prints, so no thread is started
            // either.
            if ((intent != null) && (intent.getStringExtra("_title") != null) && (intent.getStringExtra("_downloadUrl").length() > 0))
            {            	
            	SongInfo newTask = new SongInfo();
            	newTask.url = intent.getStringExtra("_downloadUrl");
            	newTask.title = intent.getStringExtra("_title");
            	newTask.singer = intent.getStringExtra("_artist");
            	newTask.size = intent.getStringExtra("_size");
            	
            	pendingTasks.add(newTask);
            }
            
            // Only one DownloadThread is started while the state is 2; later starts just add to
            // pendingTasks.
            if (downloadState == 1) //if download state is idle, start downloading sound
            {
            	downloadState = 2;
            	new DownloadThread(this).start();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
	protected BroadcastReceiver cancelReceiver = new CancelReceiver(this);
	
	Context context = this;
	/**
	 * writeToFile posts what 1 with the percentage in arg1, and downloadFile posts empty messages
	 * 2 and 4 on failure.
	 */
	Handler handler = new DownloadHandler(this);
	
}
