/*
 * Searches a music site for a keyword, scrapes the result page with Jsoup into the static
 * searchResults array and builds list rows from it. searchSongs does blocking network I/O and
 * fills listData and resultAdapter. updateResultsView then keeps the first pageSize rows in
 * listData, moves the rest to listItems and adds the "more" footer when any rows are waiting.
 * commitResults copies the parsed songs into cachedSongs starting at cacheOffset. A long press on
 * a row opens a context menu whose items either start DownLoadService with the song's fields or
 * store the row position and start OpenPlayerThread.
 */
package com.cydalia.music.ringtone.editor;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Home extends Activity {

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only receives broadcasts while
	 * this activity exists.
	 */
	private ProgressReceiver receiver;

	ListView songListView;

	/* Stores searched results. */
	public static SongInfo[] searchResults = new SongInfo[25];
	/**
	 * Number of slots searchSongs filled in searchResults; it is reset to 0 when a search starts,
	 * and commitResults uses it as its copy count.
	 */
	public static int resultCount = 0;
	public static boolean searching = false;

	/* Cache songs found by last keyword. */
	public static SongInfo[] cachedSongs = new SongInfo[60];
	/**
	 * First index of cachedSongs that commitResults writes to; resetSearchState sets it to 0.
	 */
	public static int cacheOffset = 0;
	static String lastQuery = "";
	// pre-defined format url
	private String searchUrlFormat = "http://mp3.sogou.com/music.so?"
			+ "query=%s&class=1&st=&ac=&pf=mp3&_asf=music.sogou.com&_ast"
			+ "=1337587997&p=&w=02009900";

	/**
	 * Caps the parse loop at the length of searchResults, so itemsCount never indexes past slot
	 * 24.
	 */
	private final int maxResults = 25; // max results to display in the list
	private final int pageSize = 10; // rows shown before the "more" footer

	TextView inputView;
	SimpleAdapter listAdapter;
	SimpleAdapter resultAdapter;
	/**
	 * Rows beyond the first page, moved here from listData by updateResultsView; created lazily
	 * and not cleared there.
	 */
	ArrayList listItems;
	/**
	 * Row maps read by resultAdapter; each searchSongs call replaces it with a new empty list.
	 */
	ArrayList listData;
	ProgressDialog loadingDialog;
	ProgressDialog waitDialog;
	private Button searchButton;
	View moreView;
	String lastUrl;
	/**
	 * Row index chosen from the context menu, stored before OpenPlayerThread starts.
	 */
	int selectedPosition;
	boolean resultsReady = false;
	public static ArrayList pendingSongs;
	private final int optionOne = 1 ;
	private final int optionTwo = 2 ;
	private final int optionThree = 3 ;
	/**
	 * Receives message 1 from updateResultsView when no rows are waiting, and message 2 before the
	 * player thread starts.
	 */
	Handler messageHandler = new HomeHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);

		inputView = (TextView) findViewById(R.id.input_text);
		songListView = (ListView) findViewById(R.id.songlist);
		searchButton = (Button) findViewById(R.id.search_song);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; it joins the list only through addFooterView in
		// updateResultsView.
		moreView = inflater.inflate(R.layout.moretextview_item, null, false);

		// Long presses on rows open the menu built by SearchContextMenu, and the chosen item
		// arrives in onContextItemSelected.
		registerForContextMenu(songListView);

		receiver = new ProgressReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.MY_RECEIVER");
		// Msg registers its receiver for the same action string, so one broadcast can reach both
		// activities.
		registerReceiver(receiver, filter);

		// The static list is replaced each time an instance is created, dropping whatever an
		// earlier instance left in it.
		pendingSongs = new ArrayList();

		searchButton.setOnClickListener(new SearchClickListener(this));

		songListView.setOnItemClickListener(new ItemClickListener(this));
		songListView.setOnCreateContextMenuListener(new SearchContextMenu(this));
		moreView.setOnClickListener(new ResultsClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(receiver);
	}

	/**
	 * Fetches the page synchronously, so it must run off the UI thread. For the search site's
	 * pages it takes the href of the first link inside a div.dl element; Jsoup yields an empty
	 * string when there is none, which becomes null below.
	 */
	public static String getDownloadUrl(String url) throws IOException {
		Document doc;
		String dlUrl = null;

		// Only spaces are escaped; other characters go to Jsoup as given.
		url = url.replace(" ", "%20");
		doc = Jsoup.connect(url).get();
		if (url.contains("baidu")) {
			// Baidu pages are not parsed.
		} else if (url.contains("sogou")) {
			dlUrl = doc.select("div.dl").select("a").attr("href");
		}
		// Null covers both unparsed hosts and pages without the link, so callers must check for
		// it.
		if (dlUrl == null || dlUrl.length() == 0) {
			System.out.println("DownLoadUrl is empty");
			return null;
		}
		return dlUrl;
	}

	/**
	 * Copies searchResults[0..resultCount) into cachedSongs from cacheOffset on, stopping at the
	 * cache's 60 slots: with cacheOffset 50 and 25 results, indices 50 to 59 get the first 10
	 * songs, and the method returns when idx reaches 60.
	 */
	public static void commitResults() {
		try {
			for (int i = 0; i < resultCount; i++) {
				int idx = i + cacheOffset;
				if (idx >= 60)
					return;
				cachedSongs[idx] = searchResults[i];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Caches the results of a finished search from the first slot on.
	static void resetSearchState() {
		// The offset must be reset before the copy, or the new results would land after the old
		// ones.
		cacheOffset = 0;
		commitResults();
	}

	/**
	 * Rows past the first page wait in listItems, and the "more" footer shows while any wait.
	 * Otherwise message 1 takes the footer away.
	 */
	static void updateResultsView(Home owner) {
		if (owner.listItems == null) {
			owner.listItems = new ArrayList();
		}
		// Removing index pageSize again and again shifts later rows down, so order is kept: 25
		// rows leave 10 in listData and move rows 11 to 25 into listItems. Because resultAdapter
		// reads listData itself, the moved rows drop out of the list.
		while (owner.listData != null && owner.listData.size() > owner.pageSize) {
			owner.listItems.add(owner.listData.remove(owner.pageSize));
		}
		if (owner.listItems.isEmpty()) {
			owner.messageHandler.sendEmptyMessage(1);
		} else {
			// The footer is added on each call that finds waiting rows.
			owner.songListView.addFooterView(owner.moreView);
		}
	}

	/**
	 * Blocking: fetches and parses the search page on the calling thread, fills searchResults and
	 * listData and builds resultAdapter, but does not attach the adapter to songListView.
	 */
	public final void searchSongs(String query) {
		Document doc;
		Elements tempSongUrl;
		Elements tempSongSinger;
		Elements tempSongSize;
		Elements tempSongTitle;

		int itemsCount = 0;
		try {
			resultCount = 0;
			listData = new ArrayList();
			// The keyword is URL-encoded as GBK and placed in the query slot of searchUrlFormat.
			query = String.format(searchUrlFormat,
					java.net.URLEncoder.encode(query, "gbk"));
			doc = Jsoup.connect(query).get();
			// The four selections are read as parallel lists: the i-th onclick element, title cell
			// and size cell belong to one song, while the singer list holds two cells per song.
			tempSongUrl = doc.select("[onclick^=window.open]");
			tempSongTitle = doc.select("td.songname");
			tempSongSinger = doc.select("td.singger");
			tempSongSize = doc.select("td[nowrap]");
			// Shortest run from "/down" to "ac0" inside the onclick text; it is appended to the
			// host to form the song's URL, and the url field is left unset when nothing matches.
			String regEx = "/down.+?ac0";
			String tempUrl;
			try {
				Iterator iterator = tempSongUrl.iterator();
				while (iterator.hasNext()) {
					Element songurl = (Element) iterator.next();
					if (itemsCount >= maxResults)
						break;
					// singers and albums share one column list, two cells per song
					int singernum = itemsCount * 2;
					searchResults[itemsCount] = new SongInfo();

					// If one list is shorter than the onclick list, get throws; the inner catch
					// ends the loop and keeps the songs parsed so far.
					searchResults[itemsCount].title = tempSongTitle.get(itemsCount)
							.select("a").text();
					searchResults[itemsCount].singer = tempSongSinger
							.get(singernum).select("a").text();
					searchResults[itemsCount].album = tempSongSinger
							.get(singernum + 1).select("a").text();
					String urlstring = songurl.attr("onclick");
					Pattern PromPattern = Pattern.compile(regEx);
					Matcher match = PromPattern.matcher(urlstring);
					if (match.find()) {
						tempUrl = "http://mp3.sogou.com";
						tempUrl += match.group();
						searchResults[itemsCount].url = tempUrl;
					}
					searchResults[itemsCount].size = tempSongSize.get(itemsCount)
							.text();
					// itemsCount drives the row building below and resultCount is the static copy
					// count for commitResults; both count the same songs.
					itemsCount++;
					resultCount++;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Rows are built only when slot 0 holds a song; otherwise listData stays empty and
			// resultAdapter keeps its previous value.
			if (searchResults[0] != null) {
				resultsReady = true;
				if (listData != null && !listData.isEmpty()) {
					listData.removeAll(listData);
					System.out.println("clear all listItem2 data");
				}
				for (int j = 0; j < itemsCount; j++) {
					HashMap map = new HashMap();
					map.put("ItemTitle", searchResults[j].title);
					if (searchResults[j].singer != null
							&& searchResults[j].singer.length() > 0) {
						map.put("ItemSingerName", searchResults[j].singer);
					} else {
						map.put("ItemSingerName",
								"<" + getString(R.string.unknown) + ">");
					}
					if (searchResults[j].album != null
							&& searchResults[j].album.length() > 0) {
						map.put("ItemAblumName", "<" + searchResults[j].album + ">");
					} else {
						map.put("ItemAblumName",
								"<" + getString(R.string.unknown) + ">");
					}
					map.put("ItemSongSize", searchResults[j].size);
					listData.add(map);
				}
				// The from keys and the to ids pair up by position, so both arrays must keep the
				// same order and length.
				resultAdapter = new SimpleAdapter(this, listData,
						R.layout.listview_item, new String[] { "ItemTitle",
								"ItemAblumName", "ItemSingerName",
								"ItemSongSize" }, new int[] {
								R.id.ItemTitle, R.id.ItemAblumName,
								R.id.ItemSingerName, R.id.ItemSongSize });
			} else {
				System.out.println("can't find songs");
			}
		} catch (Exception e) {
			// On failure the existing adapter is told to refresh on the UI thread, so its list
			// redraws with the data it already holds.
			if (resultAdapter != null) {
				runOnUiThread(resultAdapter::notifyDataSetChanged);
			}
			e.printStackTrace();
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		switch (item.getItemId()) {
		case 0: {
			Intent intent = new Intent(this, DownLoadService.class);
			// info.position indexes searchResults directly, so list rows must match result slots
			// in order.
			intent.putExtra("_title", searchResults[info.position].title);
			intent.putExtra("_artist", searchResults[info.position].singer);
			intent.putExtra("_downloadUrl", searchResults[info.position].url);
			intent.putExtra("_size", searchResults[info.position].size);
			startService(intent);
			break;
		}
		case 1: {
			selectedPosition = info.position;
			// selectedPosition is set before the thread starts, so the thread sees the chosen row.
			messageHandler.sendEmptyMessage(2);
			Thread openPlayerThread = new OpenPlayerThread(this);
			openPlayerThread.start();
			break;
		}
		default:
			return super.onContextItemSelected(item);
		}
		return true;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 0:
			// onCreateDialog(0) creates loadingDialog before the first prepare, so it is set by
			// this point; the listener is attached again each time the dialog is shown.
			loadingDialog
					.setOnDismissListener(new ResultDismissListener(this));
		default:
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0:
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setMessage(getString(R.string.waitingMessage));
			loadingDialog.setIndeterminate(true);
			loadingDialog.setCancelable(true);
			dialog = loadingDialog;
			break;
		// Both dialogs are indeterminate and cancelable; any other id yields null.
		case 1:
			waitDialog = new ProgressDialog(this);
			waitDialog.setMessage("Please wait while loading...");
			waitDialog.setIndeterminate(true);
			waitDialog.setCancelable(true);
			dialog = waitDialog;
			break;
		default:
			dialog = null;
		}
		return dialog;
	}
}
