package com.cydalia.music.ringtone.editor;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class MainActive extends TabActivity {

	static TabHost tabHost;
	AlertDialog exitDialog;
	// advertisement view
	private AdView adView;

	private final String adId = "YOUR_AD_UNIT_ID";

	// shows the exit dialog when back is pressed
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The dialog is built once on key down, not on repeats or release. Back is not passed on,
		// so its release does not finish the app behind the dialog.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() != KeyEvent.ACTION_UP && event.getRepeatCount() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.ask_exit)
					.setPositiveButton(R.string.answer_yes,
							new ExitDialogListener(this))
					.setNegativeButton(R.string.answer_no, null);

			exitDialog = builder.create();
			exitDialog.show();
		}
		return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);
		// get the tabHost object
		tabHost = getTabHost();
		TabHost.TabSpec spec;
		Intent intent;
		// add Home tab
		spec = tabHost.newTabSpec("SearchTab");
		spec.setIndicator(getString(R.string.SearchTab));
		intent = new Intent(this, Home.class);
		spec.setContent(intent);
		tabHost.addTab(spec);

		// add Help tab
		spec = tabHost.newTabSpec("MusicListTab");
		spec.setIndicator(getString(R.string.MusicListTab));
		intent = new Intent(this, Help.class);
		spec.setContent(intent);
		tabHost.addTab(spec);

		// add Tools tab
		spec = tabHost.newTabSpec("ToolsTab");
		spec.setIndicator(getString(R.string.ToolsTab));
		intent = new Intent(this, Tools.class);
		spec.setContent(intent);
		tabHost.addTab(spec);

		// add About tab
		spec = tabHost.newTabSpec("AboutTab");
		spec.setIndicator(getString(R.string.AboutTab));
		intent = new Intent(this, About.class);
		spec.setContent(intent);
		tabHost.addTab(spec);

		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.main_radio);
		RadioButton homeButton = (RadioButton) findViewById(R.id.SearchRadio);
		// Checks the search button to match the first tab, which is shown by default.
		homeButton.setChecked(true);
		radioGroup.setOnCheckedChangeListener(new TabChangeListener(this));

		// Create the adView.
		adView = new AdView(this, AdSize.b, adId);

		LinearLayout layout = (LinearLayout) findViewById(R.id.adviewLinearLayout);
		// The ad view is placed in the layout before the banner is requested.
		layout.addView(adView);
		// Initiate a generic request.
		AdRequest req = new AdRequest();
		// Load the banner
		adView.loadAd(req);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Destroy the AdView.
		adView.a();
		super.onDestroy();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Makes getIntent return the newest intent when this activity is reused.
		super.setIntent(intent);
	}
}
