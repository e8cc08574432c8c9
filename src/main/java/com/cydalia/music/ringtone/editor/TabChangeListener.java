/*
 * Maps the checked radio button to a tab of the static MainActive.tabHost, by tag. These four tags
 * must match the ones the tabs were added with, and other ids change nothing.
 */
package com.cydalia.music.ringtone.editor;

import android.widget.RadioGroup;

final class TabChangeListener implements RadioGroup.OnCheckedChangeListener {

    final MainActive owner;

    TabChangeListener(MainActive owner) {
        super();
        this.owner = owner;
    }

    public final void onCheckedChanged(RadioGroup group, int radioChecked) {
        switch (radioChecked) {
        case R.id.SearchRadio:
            MainActive.tabHost.setCurrentTabByTag("SearchTab");
            break;
        case R.id.MusicListRadio:
            MainActive.tabHost.setCurrentTabByTag("MusicListTab");
            break;
        case R.id.ToolsRadio:
            MainActive.tabHost.setCurrentTabByTag("ToolsTab");
            break;
        case R.id.AboutRadio:
            MainActive.tabHost.setCurrentTabByTag("AboutTab");
            break;
        }
    }
}
