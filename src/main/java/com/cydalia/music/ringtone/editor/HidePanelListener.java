/*
 * Click handler that swaps MusicPlay's panels, hiding lyricPanel and showing controlPanel, the
 * reverse of ShowPanelListener.
 */
package com.cydalia.music.ringtone.editor;

import android.view.View;

final class HidePanelListener implements View.OnClickListener {

    final MusicPlay owner;


    HidePanelListener(MusicPlay owner) {
        super();
        this.owner = owner;
    }

    public final void onClick(View view) {
        owner.lyricPanel.setVisibility(View.GONE);
        owner.controlPanel.setVisibility(View.VISIBLE);
    }
}
