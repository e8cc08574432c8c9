package com.google.ads;

import android.view.View;

/**
 * Stand-in for the ad SDK's mediation controller: it is never destroyed and places no ad.
 */
final class ad {
	final ad a = this;

	// tells whether the controller was destroyed
	boolean a(ak ambassador) {
		return false;
	}

	// places an ad from the network into the view; the stand-in has none
	void a(View adView, ak ambassador, ah singleAdConfig) {
	}
}
