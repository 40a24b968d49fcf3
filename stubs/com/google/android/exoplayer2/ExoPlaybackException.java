package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer's ExoPlaybackException; type is the error type.
 */
public class ExoPlaybackException extends Exception {
    public static final int TYPE_SOURCE = 0;

    public final int type;

    public ExoPlaybackException(int type, String message) {
        super(message);
        this.type = type;
    }
}
