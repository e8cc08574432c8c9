package com.cydalia.music.ringtone.editor;

import android.content.DialogInterface;

final class TitleInputListener implements DialogInterface.OnClickListener {

    final MusicPlay owner;

    TitleInputListener(MusicPlay owner) {
        super();
        this.owner = owner;
    }

    /**
     * Builds keyword from title, a space and artist, e.g. "Song" and "Band" give "Song Band",
     * then refreshes the lyric query.
     */
    public final void onClick(DialogInterface dialog, int which) {
        owner.title = owner.songNameEdit.getText().toString();
        owner.artist = owner.singerNameEdit.getText().toString();
        if (owner.title != null && owner.artist != null) {
            owner.keyword = owner.title + " " + owner.artist;
            owner.startLyricSearch();
            return;
        }
    }
}
