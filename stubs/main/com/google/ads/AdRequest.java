package com.google.ads;

/**
 * Stand-in for the ad SDK's ad request; it carries nothing.
 */
public final class AdRequest {
}
