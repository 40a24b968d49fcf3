package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for ExoPlayer's DefaultBandwidthMeter; nothing is measured.
 */
public class DefaultBandwidthMeter {
}
