/*
 * Runs the now-playing screen of a music player. It shows the current track's title, artist,
 * progress and loop mode, and loads a matching .lrc lyric file from the music folder. Playback
 * itself runs in MusicPlayService: startPlayService starts it with track extras, and
 * "com.MMD.MUSIC_CONTROL" broadcasts steer it, with the "OP" extra picking the action (1 resume, 2
 * pause, 4 seek, 6 loop mode). Updates come back through progressReceiver, which is registered in
 * onCreate and removed in onDestroy. When no lyric file exists, the user can search a lyric site
 * and queue a download through DownloadLrcService.
 */
package com.cydalia.music.ringtone.editor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore.Audio.Media;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MusicPlay extends Activity implements View.OnClickListener {
	/**
	 * Index into idsList of the current track. The step buttons move it with wrap-around.
	 */
	int position;
	/**
	 * The track list, id, title, artist, path and loop mode are static. They outlive any one
	 * instance of this screen and are shared by all of them.
	 */
	static int[] idsList;
	static int currentId;
	static String title;
	static String artist;
	static String uri;
	static public int loopStyle;
    /**
     * Track length in milliseconds. findCurrentSentenceIndex reads it. onStart only overwrites it
     * when the launch extra is positive.
     */
    static int duration = 0;
    int savedPosition;
    int counter;
    

    TextView hasPlayedText, durationText, titleText, artistText, lyricDownloadText;
    private TextView lyricNotFoundText;
    SeekBar seekBar = null;    
    boolean playing;
    ImageButton playPauseButton, loopButton;
    private ImageButton stepBackwardButton, stepForwardButton, pressBackButton; 
    RelativeLayout lyricNotFoundLayout, lyricShowLayout;
    View controlPanel, lyricPanel;
    private ProgressDialog loadingDialog;
    private final int modeNone = 0;
	private final int modeAll = 1;
    private final int modeSingle = 2; 
	EditText songNameEdit, singerNameEdit;
    boolean lyricDownloading = false;
	private boolean serviceRunning = false;

	
	private final int stateOne = 1;
	private final int stateTwo = 2;
	private final int stateThree = 3;
	private final int stateFour = 4;
	private final int stateFive = 5;
	private final int stateSix = 6;
	private final int msgUpdatePlayState = 7;
	private final int codeOne = 1;
    private final int codeTwo = 2;
	
	LyricView lyricView;
	private LrcParser lyricParser;
	List sentences;
	int currentSentenceIndex = 0;
	int currentTime = 0, durationTime = 0;
	/**
	 * Built in a field initializer, so it exists before onCreate sends it the first message.
	 */
	Handler updateHandler = new PlayerHandler(this);
	String keyword, lastKeyword;
	String lyricTitle;
	Boolean started;
	private AdView adView;
	/**
	 * Lyric files are looked up here by the exact track title plus ".lrc".
	 */
	private String musicDirectory = Environment.getExternalStorageDirectory() + "/music_box/";
	/**
	 * The %s is filled with the search keyword, URL-encoded in GBK by findLyricUrl.
	 */
	private String lyricSearchUrlFormat = "http://mp3.sogou.com/lyric.so?query=%s&class=3&pf=&w=0&st=&ac=1&sourcetype=sugg&p=40030200&dp=1";
	private final String adUnitId = "YOUR_AD_UNIT_ID";
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.musicplay);
        
		hasPlayedText = (TextView)findViewById(R.id.has_played);
		durationText = (TextView) findViewById(R.id.duration);	
		titleText = (TextView)findViewById(R.id.title);
		titleText.setSelected(true);//启动跑马灯效果	
		artistText = (TextView)findViewById(R.id.singer);
		seekBar = (SeekBar) findViewById(R.id.seekbar);		
		stepBackwardButton = (ImageButton) findViewById(R.id.btn_stepbackward);
		stepBackwardButton.setOnClickListener(this);
		playPauseButton = (ImageButton) findViewById(R.id.btn_play_pause);
		playPauseButton.setOnClickListener(this);
		stepForwardButton = (ImageButton) findViewById(R.id.btn_stepforward);
		stepForwardButton.setOnClickListener(this);
		lyricNotFoundLayout = (RelativeLayout) findViewById(R.id.LyricNotFoundLayout);
		lyricShowLayout = (RelativeLayout) findViewById(R.id.LyricShowLayout);
		lyricNotFoundText = (TextView) findViewById(R.id.LyricNotFoundTextView);
		lyricDownloadText = (TextView) findViewById(R.id.LyricDownloadTextView);
		lyricParser = new LrcParser();
		lyricView = (LyricView) findViewById(R.id.LyricShow);
		controlPanel = findViewById(R.id.controlPanel);
		lyricPanel = findViewById(R.id.lyricPanel);
		// Loop mode starts at 0 on each creation. onStart or an update from the service may
		// replace it.
		loopStyle =  0; 
		updateHandler.sendEmptyMessage(msgUpdatePlayState);	
		initAdView();	

		seekBar.setOnSeekBarChangeListener(new SeekBarListener(MusicPlay.this));
		loopButton = (ImageButton) findViewById(R.id.loop_btn);
		loopButton.setOnClickListener(new LoopButtonListener(MusicPlay.this));
		pressBackButton = (ImageButton) findViewById(R.id.pressback);
		pressBackButton.setOnClickListener(new PlayButtonListener(MusicPlay.this));
		lyricDownloadText.setOnClickListener(new LyricDownloadListener(MusicPlay.this));	
		lyricNotFoundLayout.setOnClickListener(new ShowPanelListener(MusicPlay.this));
		 lyricShowLayout.setOnClickListener(new HidePanelListener(MusicPlay.this));
		 
		// Registered once for the screen's life and unregistered in onDestroy, so the screen
		// follows the service even while another screen covers it.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.MMD.CURRENT_TIME");
		intentFilter.addAction("com.MMD.DURATION_TIME");
		intentFilter.addAction("com.MMD.NEXT_ONE");
		intentFilter.addAction("com.MMD.UPDATE");
		intentFilter.addAction("com.MMD.FINISH");	
		intentFilter.addAction("com.MMD.MUSCI_START");	
		intentFilter.addAction("com.MMD.RELOAD_LRC_SHOW");


		registerReceiver(progressReceiver, intentFilter);
	}

	/**
	 * Converts milliseconds to "mm:ss". Minutes wrap at 60, so hours are dropped: 3725000 ms is
	 * 3725 s, which gives 62 min and 5 s and prints as "02:05".
	 */
	public static String formatTime(int time) {
	       int seconds = time / 1000;
	       int min = seconds / 60;
	       int sec = seconds % 60;
	       return String.format("%02d:%02d", min % 60, sec);
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, Menu.FIRST, 1, R.string.Download);
		menu.add(Menu.NONE, Menu.FIRST + 1, 2, R.string.quit);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * The first item opens a dialog for the lyric search keywords, prefilled with the current
	 * title and artist when they are non-empty. The second item leaves for the main screen.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
			case Menu.FIRST :
				LayoutInflater factory = LayoutInflater.from(this);
				final View layout_for_download_lrc =  factory.inflate(R.layout.input_keyword_for_download_lrc, null);				
				songNameEdit = (EditText)layout_for_download_lrc.findViewById(R.id.songname_edit);
				singerNameEdit = (EditText)layout_for_download_lrc.findViewById(R.id.singername_edit);
				if(title != null && title.length() > 0){
					songNameEdit.setText(title);
				} 
				if(artist != null && artist.length() > 0){
					singerNameEdit.setText(artist);
				} 
				new AlertDialog.Builder(MusicPlay.this)
				.setTitle(R.string.SearchKeywordInput)
				.setView(layout_for_download_lrc)				
				.setPositiveButton(R.string.alert_ok_button, new TitleInputListener(MusicPlay.this))
				.setNegativeButton(R.string.CancelDialog, new NoOpClickListener(MusicPlay.this))
				.create()
				.show();
				break;			
			case Menu.FIRST + 1 :
				goToMainActivity();				
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Only the first Back event is taken over. It opens the main screen in a new task and closes
	 * this one. Repeats from a held key fall through to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 ) {
	        	Intent i = new Intent(this, MainActive.class);
	        	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        	startActivity(i);				
	        	finish();
	        	return true;
	        }
	       return super.onKeyDown(keyCode, event);
	}
			
	/**
	 * Builds the search URL from the keyword and fetches the result page with Jsoup. It takes the
	 * href of the first element whose uigs attribute starts with "lyric_down" and prefixes it with
	 * the site root. It returns null when nothing matches or any exception occurs. The request is
	 * a blocking network call.
	 */
	String findLyricUrl(String lyricKeyword) {
		String lyricUrl = null;
		try {
			String keywordWrapped = String.format(lyricSearchUrlFormat, URLEncoder.encode(lyricKeyword, "gbk"));

			if (keywordWrapped != null) {
				try {
					Elements links = Jsoup.connect(keywordWrapped).get().select("[uigs^=lyric_down]");
	            	if (links.size() > 0) {
		            	lyricUrl = "http://mp3.sogou.com/" + (links.get(0).attr("href"));
		            }
				} catch (IOException e) {
					e.printStackTrace();
				}     
			} 
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch(Exception e){
			e.printStackTrace();
		}
		return lyricUrl;
	}

	// Reads the track sent by the service and refreshes the player screen
	void updateFromIntent(Intent intent) {
		Bundle bundle = intent.getExtras();
		// Every extra is copied before any view is touched. A null artist throws at the length
		// check, which skips the lyric and loop-button refresh, and the catch only logs it.
		if (bundle != null && !bundle.isEmpty()) {
			try {
				idsList = bundle.getIntArray("_idsList");
				position = bundle.getInt("_position");
				currentId = bundle.getInt("_ids");
				title = bundle.getString("_title");
				artist = bundle.getString("_artist");
				uri = bundle.getString("_uri");
				loopStyle = bundle.getInt("_loop_style");
				playing = bundle.getBoolean("_isPlaying");
				seekBar.setProgress(0);
				titleText.setText(title);
				if(artist.length() > 15){  
				   artistText.setText(artist.substring(0, 10) + "...");      
				} else {
				   artistText.setText(artist);
				}
				// The pause icon is shown whatever the _isPlaying extra says.
				playPauseButton.setImageResource(R.drawable.media_player_pause_button_selecor);
				loadLyric();
				updateLoopButton();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Queues a lyric download as a DownloadItem named after the current title. It uses the
	 * "add_to_download" action of DownloadLrcService.
	 */
	void startLyricDownload(String downloadUrl) {
		DownloadItem entry = new DownloadItem(title, downloadUrl);
		Intent intent = new Intent(this, DownloadLrcService.class);
		intent.setAction("add_to_download");
		intent.putExtra("download_url_entry", entry);
		startService(intent);
	}

	/**
	 * Loop styles 0, 1 and 2 each select an icon. Any other value leaves the icon unchanged but is
	 * still broadcast. The service is told the mode each time, so calling this also pushes the
	 * mode to playback.
	 */
	final void updateLoopButton(){
		switch (loopStyle) {
		     case 0 : 
		    	loopButton.setBackgroundResource(R.drawable.play_loop);
		    	 break;   
		     case 1 : 
		    	loopButton.setBackgroundResource(R.drawable.play_loop_sel);
		    	 break;
		     case 2 : 
		    	loopButton.setBackgroundResource(R.drawable.play_loop_one_pressed);
		    	 break;
	    }	
		Intent intent = new Intent()
		.setAction("com.MMD.MUSIC_CONTROL");
		intent.putExtra("OP", 6);
		intent.putExtra("_loop_flag", loopStyle);	 
		sendBroadcast(intent);
	}

	// Asks the play service to jump to the given position
	void seekTo(int progress) {
		Intent intent = new Intent()
		.setAction("com.MMD.MUSIC_CONTROL");
		intent.putExtra("OP", 4);
		intent.putExtra("progress", progress);
		sendBroadcast(intent);
	}

	// Finds the lyric line that matches the current playback time
	int findCurrentSentenceIndex() {
		// The loop keeps the last line whose start time is below currentTime. A time before the
		// first line gives index 0. Example: lines at 0, 5000 and 9000 ms with currentTime 6000
		// give index 1. A time exactly equal to a line's start, or at or past the duration,
		// matches no branch and keeps the previous index. sentences must be non-null.
		durationTime = duration;
		if (currentTime < durationTime) {
			for (int i = 0; i < sentences.size(); i++) {
				if (i < sentences.size() - 1) {
					if (currentTime < ((LrcLine) sentences.get(i)).timeMs && i == 0) {
						currentSentenceIndex = i;
					}
					if (currentTime > ((LrcLine) sentences.get(i)).timeMs && currentTime < ((LrcLine) sentences.get(i + 1)).timeMs) {
						currentSentenceIndex = i;
					}
				}
				if (i == sentences.size() - 1 && currentTime > ((LrcLine) sentences.get(i)).timeMs) {
					currentSentenceIndex = i;
				}
			}
		}
		return currentSentenceIndex;
	}

	// The play/pause icon follows the playing flag
	final void updatePlayState() {
		playPauseButton.setImageResource(playing ? R.drawable.media_player_pause_button_selecor
				: R.drawable.media_player_play_button_selecor);
	}

	/**
	 * Only the latest dialog is held in loadingDialog, so hideLoading dismisses that one.
	 */
	final void showLoading() {
		loadingDialog = ProgressDialog.show(this, null, getString(R.string.waitingMessage));
	}

	final void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	// Plays or pauses, as the play/pause button does
	final void togglePlayback() {
		// Goes through onClick so pausing and resuming follow the same path as a tap on the
		// button.
		onClick(playPauseButton);
	}

	void resetCounter() {
		counter = 0;
	}

	void startLyricSearch() {
		new LyricFetchThread(this).start();
	}

    
	final void goToMainActivity(){
		Intent i = new Intent(this, MainActive.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);				
		finish();
	}
	 
	 /**
	  * The banner is added into the adviewbanner layout and starts loading at once.
	  */
	 final void initAdView(){
			adView = new AdView(this, AdSize.b, adUnitId);
			LinearLayout adviewlayout = (LinearLayout)findViewById(R.id.adviewbanner);
			adviewlayout.addView(adView);
			AdRequest adRequest = new AdRequest();	
			adView.loadAd(adRequest);
	 }
	 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_play_pause:
			// Pausing flips the flag and icon locally before the service is told with OP 2.
			if (playing) {
				playing = false;
				playPauseButton.setImageResource(R.drawable.media_player_play_button_selecor);
				Intent intent = new Intent()
				.setAction("com.MMD.MUSIC_CONTROL");
				intent.putExtra("OP", 2);				 
				sendBroadcast(intent);
			} else {
				resumePlayback();
			}
			break;
		case R.id.btn_stepbackward:
			try {
				// A one-track list only shows a toast. Otherwise position wraps from 0 to the last
				// index: with 3 tracks, 0 becomes 2. A null idsList throws here and is only
				// logged.
				if (position == 0 && idsList.length == 1) {
					Toast.makeText(getApplicationContext(), R.string.onlyonelast, Toast.LENGTH_LONG).show();
				} else {
					if(position == 0){
						position = idsList.length -1;
					} else if (position > 0) {
						position--;
					}
					currentId = idsList[position];
					System.out.println("musicId="+currentId);
					// Looks up the title, artist and file path of the new id in the media store.
					// If no row matches, position and currentId have already moved but nothing is
					// played or shown.
					Cursor cursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI, new String[]{Media.TITLE, Media.ARTIST, Media.DATA}, Media._ID + "=" + currentId, null, null);
		            if (cursor.moveToFirst()) {
			           title = cursor.getString(0);
			           artist = cursor.getString(1);
			           uri = cursor.getString(2);
			           startPlayService();
			           loadLyric();
			           playing = true;
			           playPauseButton.setImageResource(R.drawable.media_player_pause_button_selecor);
		            }
		            cursor.close();
				} 
			} catch (Exception e) {
				e.printStackTrace();
			} 				
			break;
		case R.id.btn_stepforward:
			try {
				// Mirror of step-backward. The last index wraps to 0, so with 3 tracks, 2 becomes
				// 0.
				if (position == 0 && idsList.length == 1) {
					Toast.makeText(getApplicationContext(), R.string.onlyonelast, Toast.LENGTH_LONG).show();
				} else {
					if (position == idsList.length -1) {
						position = 0;
					} else if (position < idsList.length -1) {
						position++;
					} 
					currentId = idsList[position];
					Cursor cursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI, new String[]{Media.TITLE, Media.ARTIST, Media.DATA}, Media._ID + "=" + currentId, null, null);
		            if (cursor.moveToFirst()) {
			           title = cursor.getString(0);
			           artist = cursor.getString(1);
			           uri = cursor.getString(2);
			           startPlayService();
			           loadLyric();
			           playing = true;
			           playPauseButton.setImageResource(R.drawable.media_player_pause_button_selecor);
		            }
		            cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 		
			break;
		default:
			break;
		}
	}
	
	/**
	 * The lyric view is hidden and sentences reset first, so a missing or failed file never leaves
	 * the previous song's lines on screen.
	 */
	final void loadLyric() {
		lyricView.setVisibility(View.GONE);
		lyricView.setText("");
		sentences = new ArrayList();
		String lyric_path = musicDirectory + title + ".lrc";
		lyricTitle = title;
		// The download link searches the site for this song.
		keyword = title;
		// With no file, the not-found panel is shown. The download link appears only when the
		// title is non-empty, because the title is the search keyword; an empty title gets a toast
		// instead.
		if(!(new File(lyric_path).exists())){
			String lrc_name = title + ".lrc";
			lyricNotFoundText.setText(lrc_name + " " + getString(R.string.LyricNotFoundText));
			lyricNotFoundText.setVisibility(View.VISIBLE);
			lyricDownloadText.setText(R.string.DownloadLrc);
			lyricNotFoundLayout.setVisibility(View.VISIBLE);
			lyricShowLayout.setVisibility(View.GONE);			
			if (title != null && title.length() > 0) {
				lyricDownloadText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG); 
				lyricDownloadText.setVisibility(View.VISIBLE);
			} else {
				lyricDownloadText.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), R.string.ModifyFileName, Toast.LENGTH_LONG).show();
			}
		} else {
			 try {
	            	// Read errors are only logged. sentences is then taken from the parser's lines
	            	// anyway.
	            	lyricParser.loadLrc(lyric_path);
	           } catch (FileNotFoundException e) {
	            	e.printStackTrace();
	           } catch (IOException e) {
	            	e.printStackTrace();
	           }		        
	           sentences = lyricParser.lines;
	        	
	           lyricNotFoundText.setVisibility(View.GONE);
	           lyricDownloadText.setVisibility(View.GONE);
	           lyricDownloadText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG); 
	        	
	           // If the parser yields null, the lyric view stays hidden.
	           if (sentences != null) {	
	        	   //重置Lrc的index值和SetSentenceEntities
	        	   lyricView.setSentenceEntities(sentences);
	        	   lyricView.setVisibility(View.VISIBLE);
	        	   lyricNotFoundLayout.setVisibility(View.GONE);
	        	   lyricShowLayout.setVisibility(View.VISIBLE);
	           }
		}
	}
	
	/**
	 * Artist names over 15 characters are cut to their first 10 plus "...". The extra keys match
	 * the ones updateFromIntent and onStart read, so they must be changed together.
	 */
	final void startPlayService(){
		seekBar.setProgress(0);
		titleText.setText(title);
		if(artist.length() > 15){  
		   artistText.setText(artist.substring(0, 10) + "...");      
		} else {
		   artistText.setText(artist);
		}
		
		Intent intent = new Intent(MusicPlay.this, MusicPlayService.class);
		intent.putExtra("_idsList", idsList);
		intent.putExtra("_position", position);			
		intent.putExtra("_ids", currentId);
		intent.putExtra("_title", title);
		intent.putExtra("_artist", artist);
		intent.putExtra("_uri", uri);	
		intent.putExtra("_loop_style", loopStyle);
		startService(intent);	
	}
	
	/**
	 * OP 1 asks the service to resume. The flag and icon are set to playing first.
	 */
	final void resumePlayback(){
		playing = true;
		playPauseButton.setImageResource(R.drawable.media_player_pause_button_selecor);			
		Intent intent = new Intent()
		.setAction("com.MMD.MUSIC_CONTROL");
		intent.putExtra("OP", 1);				 
		sendBroadcast(intent);	 		
	 }

	/**
	 * Assigned when the instance is constructed, so it is non-null when onCreate registers it.
	 */
	protected BroadcastReceiver progressReceiver = new PlaybackEventReceiver(this);

	@Override
	protected void onStart() {
		super.onStart();	

		started = false;
        // serviceRunning is only ever set to true here, never reset.
        if(MusicPlayService.running){
            serviceRunning = MusicPlayService.running;
        }
        
        Bundle bundle = getIntent().getExtras();
        if(bundle != null && !bundle.isEmpty()){
        	try {
        		    idsList = bundle.getIntArray("_idsList");
		            position = bundle.getInt("_position");
		            currentId = bundle.getInt("_ids");
		            title = bundle.getString("_title");
		            artist = bundle.getString("_artist");
		            uri = bundle.getString("_uri");
		            // A zero or missing duration or loop style keeps the earlier static value. A
		            // positive loop style is also pushed to the service through updateLoopButton.
		            if(bundle.getInt("_duration")>0){
		            	duration = bundle.getInt("_duration");
		            }
		            playing = bundle.getBoolean("_isPlaying");
		            if(bundle.getInt("_loop_style") > 0){
		            	loopStyle = bundle.getInt("_loop_style");
		            	updateLoopButton();		            	
		            }
		            
					// The launch extras are used once, so coming back to this screen keeps the track
					// that the user has moved to.
					getIntent().replaceExtras((Bundle) null);
					// Starting from launch extras always restarts playback and marks the screen as
					// playing, whatever _isPlaying said.
					startPlayService();
					loadLyric();
					playing = true;
					playPauseButton.setImageResource(R.drawable.media_player_pause_button_selecor);
        		 
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getBaseContext(), R.string.urlinvalid, Toast.LENGTH_LONG).show();
			}   
            
        }       
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		 super.onResume(); 
	}

	/**
	 * The receiver is dropped with the screen. The service is stopped only when paused, so music
	 * that is playing keeps going after the screen closes.
	 */
	protected void onDestroy() {
		if(adView != null){
			adView.a();
		}
		
		super.onDestroy();
       
		unregisterReceiver(progressReceiver);
		if(!playing){
			Intent intent= new Intent(this,MusicPlayService.class);	
			stopService(intent);
		}  
	}

	/**
	 * Android calls this after onStart, so these saved values replace the title and path that
	 * onStart read. The keys must match onSaveInstanceState.
	 */
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		    title  = savedInstanceState.getString("Title");
		    savedPosition = savedInstanceState.getInt("CurrentPosition");
		    uri = savedInstanceState.getString("Uri");
		super.onRestoreInstanceState(savedInstanceState);
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("Title", title);
    	outState.putInt("CurrentPosition", savedPosition);
    	outState.putString("Uri", uri);
	}

	protected void onStop() {
		super.onStop();
	}

}
