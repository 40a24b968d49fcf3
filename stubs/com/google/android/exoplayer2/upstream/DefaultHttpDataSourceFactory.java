package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for ExoPlayer's DefaultHttpDataSourceFactory; nothing is read from it.
 */
public class DefaultHttpDataSourceFactory {
    /**
     * The user agent is ignored; no HTTP is done.
     */
    public DefaultHttpDataSourceFactory(String userAgent) {
    }
}
