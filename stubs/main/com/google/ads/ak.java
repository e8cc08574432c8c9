package com.google.ads;

/**
 * Stand-in for the ad SDK's ad network ambassador; it holds nothing.
 */
final class ak {
}
