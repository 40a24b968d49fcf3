package com.google.android.exoplayer2.source;

/**
 * Stand-in for ExoPlayer's MergingMediaSource: plays its sources as one.
 */
public class MergingMediaSource implements MediaSource {
    /**
     * Unlike ExoPlayer, which keeps its sources private, this stub exposes the array it was given.
     */
    public final MediaSource[] sources;

    public MergingMediaSource(MediaSource... mediaSources) {
        this.sources = mediaSources;
    }
}
