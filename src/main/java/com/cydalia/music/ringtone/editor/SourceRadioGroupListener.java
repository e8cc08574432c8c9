/*
 * Switches the Music list between its all-songs, favourites and downloads lists when a radio
 * button of the source group is checked. It does this by calling Help's static show methods with
 * the Help instance it was built with.
 */
package com.cydalia.music.ringtone.editor;

import android.widget.RadioGroup;

final class SourceRadioGroupListener implements RadioGroup.OnCheckedChangeListener {
	final Help help;

	SourceRadioGroupListener(Help help) {
		this.help = help;
	}

	/**
	 * Shows the list whose radio button is checked; any other id leaves the lists as they are.
	 */
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.All_songs:
			Help.showAllSongsList(help);
			break;
		case R.id.Favourite_songs:
			Help.showFavouritesList(help);
			break;
		case R.id.Download_songs:
			Help.showDownloadsList(help);
			break;
		}
	}
}
