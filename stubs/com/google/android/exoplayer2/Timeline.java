package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer's Timeline; only passed to listeners.
 */
public class Timeline {
}
