/*
 * Runs on the thread whose looper was current when it was created, and turns Help's message codes
 * into UI updates: each ready code attaches the matching adapter to its list view, and each
 * failure code shows a short toast.
 */
package com.cydalia.music.ringtone.editor;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

/**
 * Applies results posted by the loading threads.
 */
final class HelpMessageHandler extends Handler {
	final Help help;

	HelpMessageHandler(Help help) { super();
		this.help = help;
	}

	@Override
	public final void handleMessage(Message message) {
		// Each adapter is attached only when it exists and holds at least one item, so an empty
		// result leaves whatever adapter the list view already had.
		switch (message.what) {
		case Help.MSG_DOWNLOADS_READY:
			if (help.downloadsAdapter != null 
				&& !help.downloadsAdapter.isEmpty()) {
					help.downloadsListView.setAdapter(help.downloadsAdapter);
			}
			break;
		case Help.MSG_DELETE_FAILED:
			Toast.makeText(help.getApplicationContext(), R.string.delFileFailed, Toast.LENGTH_SHORT).show();
			break;
		case Help.MSG_QUERY_FAILED:
			Toast.makeText(help.getApplicationContext(), R.string.sdCardNotReady, Toast.LENGTH_SHORT).show();
			break;
		// MSG_LISTS_READY also makes the all-songs list visible, while MSG_ALL_SONGS_READY only
		// sets its adapter.
		case Help.MSG_LISTS_READY:
			// Exceptions from attaching or showing the all-songs list are printed and dropped, so
			// the handler keeps running.
			try {
				if (help.allSongsAdapter != null && !help.allSongsAdapter.isEmpty()) {
						help.allSongsListView.setAdapter(help.allSongsAdapter);
						help.allSongsListView.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case Help.MSG_FAVOURITES_READY:
			if (help.favouritesAdapter != null 
				&& !help.favouritesAdapter.isEmpty()) {
					help.favouritesListView.setAdapter(help.favouritesAdapter);
			}
			break;
		case Help.MSG_ALL_SONGS_READY:
			if (help.allSongsAdapter != null && !help.allSongsAdapter.isEmpty()) {
					help.allSongsListView.setAdapter(help.allSongsAdapter);
			}
			break;
		default:
			break;
		}
	}
}
