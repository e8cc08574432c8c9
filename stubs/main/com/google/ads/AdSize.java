package com.google.ads;

/**
 * Stand-in for the ad SDK's banner sizes; b is the banner size the app asks for.
 */
public final class AdSize {
	public static final AdSize b = new AdSize();
}
