package com.google.android.exoplayer2.util;

/**
 * Stand-in for ExoPlayer's Assertions.
 */
public final class Assertions {
    private Assertions() {
    }

    public static <T> T checkNotNull(T reference) {
        // ExoPlayer checks only with assertions enabled.
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
