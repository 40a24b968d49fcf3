package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.Format;

/**
 * Stand-in for ExoPlayer's TrackGroupArray: groups of formats.
 */
public class TrackGroupArray {
    public final int length;
    /**
     * Groups here are bare Format arrays; ExoPlayer's holds TrackGroup objects.
     */
    public final Format[][] groups;

    public TrackGroupArray(Format[][] groups) {
        this.groups = groups;
        this.length = groups.length;
    }
}
