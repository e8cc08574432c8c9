package com.cydalia.music.ringtone.editor;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

/**
 * Applies results posted by the loading threads: 33 after all songs load, 32 when startup fails.
 */
final class HelpMessageHandler extends Handler {
	final Help help;

	HelpMessageHandler(Help help) { super();
		this.help = help;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		// Each list gets its adapter only when that adapter has entries; otherwise the list is
		// left as it was.
		case 36:
			if (help.downloadsAdapter != null 
				&& !help.downloadsAdapter.isEmpty()) {
					help.downloadsListView.setAdapter(help.downloadsAdapter);
			}
			break;
		case 31:
			Toast.makeText(help.getApplicationContext(), R.string.delFileFailed, Toast.LENGTH_SHORT).show();
			break;
		case 32:
			Toast.makeText(help.getApplicationContext(), R.string.sdCardNotReady, Toast.LENGTH_SHORT).show();
			break;
		// 33 also makes the all-songs list visible, while 34 only sets its adapter.
		case 33:
			try {
				if (help.allSongsAdapter != null && !help.allSongsAdapter.isEmpty()) {
						help.allSongsListView.setAdapter(help.allSongsAdapter);
						help.allSongsListView.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 35:
			if (help.favouritesAdapter != null 
				&& !help.favouritesAdapter.isEmpty()) {
					help.favouritesListView.setAdapter(help.favouritesAdapter);
			}
			break;
		case 34:
			if (help.allSongsAdapter != null && !help.allSongsAdapter.isEmpty()) {
					help.allSongsListView.setAdapter(help.allSongsAdapter);
			}
			break;
		default:
			break;
		}
	}
}
