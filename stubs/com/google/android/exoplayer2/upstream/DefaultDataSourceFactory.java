package com.google.android.exoplayer2.upstream;

import android.content.Context;

/**
 * Stand-in for ExoPlayer's DefaultDataSourceFactory; nothing is read from it.
 */
public class DefaultDataSourceFactory {
    /**
     * Arguments are ignored and no data source is opened, unlike ExoPlayer's factory.
     */
    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter listener) {
    }
}
