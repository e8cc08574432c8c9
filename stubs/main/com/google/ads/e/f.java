package com.google.ads.e;

/**
 * Stand-in for the ad SDK's log: messages go to standard output.
 */
public final class f {
	public static void a(String message) {
		System.out.println(message);
	}
}
