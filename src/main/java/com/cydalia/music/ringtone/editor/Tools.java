/*
 * An activity that inflates the tools layout and listens for clicks on its single downloadManager
 * view. Any click starts the Msg activity.
 */
package com.cydalia.music.ringtone.editor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Tools tab: opens the download manager.
 */
public class Tools extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tools);
		findViewById(R.id.downloadManager).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, Msg.class));
	}
}
