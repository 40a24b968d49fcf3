package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/**
 * Stand-in for ExoPlayer's SingleSampleMediaSource: one sample track (a subtitle file).
 */
public class SingleSampleMediaSource implements MediaSource {
    public final Uri uri;
    public final Format format;

    SingleSampleMediaSource(Uri uri, Format format) {
        this.uri = uri;
        this.format = format;
    }

    public static class Factory {
        public Factory(DefaultDataSourceFactory dataSourceFactory) {
        }

        /**
         * Drops durationUs, which ExoPlayer uses as the sample's duration.
         */
        public SingleSampleMediaSource createMediaSource(Uri uri, Format format, long durationUs) {
            return new SingleSampleMediaSource(uri, format);
        }
    }
}
