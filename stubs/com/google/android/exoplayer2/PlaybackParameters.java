package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer's PlaybackParameters: the playback speed.
 */
public class PlaybackParameters {
    public final float speed;

    public PlaybackParameters(float speed) {
        this.speed = speed;
    }
}
