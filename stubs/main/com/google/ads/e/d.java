package com.google.ads.e;

/**
 * Stand-in for the ad SDK's argument checks: a value that must be there is not null.
 */
public final class d {
	public static void a(Object value) {
		if (value == null) {
			throw new IllegalArgumentException("missing value");
		}
	}
}
