package com.cydalia.music.ringtone.editor;

import android.content.DialogInterface;

final class NoOpClickListener2 implements DialogInterface.OnClickListener {
	final Help help;

	NoOpClickListener2(Help help) {
		this.help = help;
	}

	@Override
	public final void onClick(DialogInterface dialog, int value) {
	}
}
