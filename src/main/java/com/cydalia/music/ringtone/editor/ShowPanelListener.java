/*
 * Click handler that hides MusicPlay's controlPanel and shows lyricPanel; HidePanelListener swaps
 * them back.
 */
package com.cydalia.music.ringtone.editor;

import android.view.View;

final class ShowPanelListener implements View.OnClickListener {

    final MusicPlay owner;


    ShowPanelListener(MusicPlay owner) {
        super();
        this.owner = owner;
    }

    public final void onClick(View view) {
        owner.controlPanel.setVisibility(View.GONE);
        owner.lyricPanel.setVisibility(View.VISIBLE);
    }
}
