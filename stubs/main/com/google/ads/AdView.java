package com.google.ads;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the ad SDK's banner view: an empty view that is never shown and fetches nothing.
 */
public final class AdView extends View {

	public AdView(Activity activity, AdSize size, String unitId) {
		super(activity);
		// Hidden at once, unlike the ad SDK's AdView, which shows its banner in the layout.
		setVisibility(View.GONE);
	}

	// requests no ad
	public void loadAd(AdRequest request) {
	}

	// destroys the banner; there is nothing to free
	public void a() {
	}
}
