package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroupArray;

/**
 * Stand-in for ExoPlayer's MappingTrackSelector: keeps the tracks the player mapped to its
 * renderers.
 */
public abstract class MappingTrackSelector {
    private MappedTrackInfo mappedTrackInfo;

    /** Null until the player is ready. */
    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return mappedTrackInfo;
    }

    /** Called by the player when its tracks change (null when it has none). */
    public final void setMappedTrackInfo(MappedTrackInfo info) {
        // ExoPlayer has no such setter; its selector records this itself when it selects tracks.
        mappedTrackInfo = info;
    }

    /** Per renderer, its track type and its track groups. */
    public static class MappedTrackInfo {
        private final int[] rendererTypes;
        private final TrackGroupArray[] trackGroups;

        public MappedTrackInfo(int[] rendererTypes, TrackGroupArray[] trackGroups) {
            this.rendererTypes = rendererTypes;
            this.trackGroups = trackGroups;
        }

        public int getRendererType(int rendererIndex) {
            return rendererTypes[rendererIndex];
        }

        public TrackGroupArray getTrackGroups(int rendererIndex) {
            return trackGroups[rendererIndex];
        }
    }
}
