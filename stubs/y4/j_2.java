package y4;

import m4.t0_2;

/**
 * Stand-in for ExoPlayer's MappingTrackSelector (shrunk name): keeps the tracks the player mapped to
 * its renderers.
 */
public abstract class j_2 {
    private a_2 mappedTrackInfo;

    /** getCurrentMappedTrackInfo: null until the player is ready. */
    public final a_2 g() {
        return mappedTrackInfo;
    }

    /** Called by the player when its tracks change (null when it has none). */
    public final void setMappedTrackInfo(a_2 info) {
        mappedTrackInfo = info;
    }

    /** MappedTrackInfo: per renderer, its track type and its track groups. */
    public static class a_2 {
        private final int[] rendererTypes;
        private final t0_2[] trackGroups;

        public a_2(int[] rendererTypes, t0_2[] trackGroups) {
            this.rendererTypes = rendererTypes;
            this.trackGroups = trackGroups;
        }

        /** getRendererType */
        public int d(int rendererIndex) {
            return rendererTypes[rendererIndex];
        }

        /** getTrackGroups */
        public t0_2 e(int rendererIndex) {
            return trackGroups[rendererIndex];
        }
    }
}
