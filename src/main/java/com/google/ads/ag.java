/*
 * Runnable holding four values from its constructor: run logs and returns if d.a(a) is true, and
 * otherwise passes b, a and c to d.a.a.
 */
package com.google.ads;

import android.view.View;

final class ag implements Runnable {
	final ad d;
	final ak a;
	final View b;
	final ah c;

	ag(ad controller, ak ambassador, View adView, ah singleAdConfig) {
		this.d = controller;
		this.a = ambassador;
		this.b = adView;
		this.c = singleAdConfig;
	}

	@Override
	public final void run() {
		if (this.d.a(this.a)) {
			com.google.ads.e.f.a("Trying to switch GWAdNetworkAmbassadors, but GWController().destroy() has been called. Destroying the new ambassador and terminating mediation.");
			return;
		}
		this.d.a.a(this.b, this.a, this.c);
	}
}
