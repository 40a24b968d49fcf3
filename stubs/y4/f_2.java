package y4;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import m4.t0_2;

/**
 * Stand-in for ExoPlayer's DefaultTrackSelector (shrunk name): holds the selection parameters
 * (disabled renderers; overrides keyed by renderer index and track groups).
 */
public class f_2 extends j_2 {
    private d_2 parameters = new d_2(new HashSet<>(), new HashMap<>());

    public f_2(Context context) {
    }

    /** getParameters */
    public d_2 u() {
        return parameters;
    }

    /** setParameters(builder) */
    public void K(e_2 builder) {
        parameters = new d_2(new HashSet<>(builder.disabled), new HashMap<>(builder.overrides));
    }

    /** Parameters */
    public static class d_2 {
        final Set<Integer> disabled;
        final Map<List<?>, f_3> overrides;

        d_2(Set<Integer> disabled, Map<List<?>, f_3> overrides) {
            this.disabled = disabled;
            this.overrides = overrides;
        }

        /** buildUpon */
        public e_2 f() {
            return new e_2(new HashSet<>(disabled), new HashMap<>(overrides));
        }

        /** getRendererDisabled */
        public boolean i(int rendererIndex) {
            return disabled.contains(rendererIndex);
        }

        /** getSelectionOverride */
        public f_3 j(int rendererIndex, t0_2 groups) {
            return overrides.get(Arrays.asList(rendererIndex, groups));
        }
    }

    /** ParametersBuilder: edits its own copy; K copies it again. */
    public static class e_2 extends d_2 {
        e_2(Set<Integer> disabled, Map<List<?>, f_3> overrides) {
            super(disabled, overrides);
        }

        /** clearSelectionOverrides */
        public e_2 e(int rendererIndex) {
            overrides.keySet().removeIf(key -> key.get(0).equals(rendererIndex));
            return this;
        }

        /** setRendererDisabled */
        public e_2 i(int rendererIndex, boolean disabled) {
            if (disabled) {
                this.disabled.add(rendererIndex);
            } else {
                this.disabled.remove(rendererIndex);
            }
            return this;
        }

        /** setSelectionOverride */
        public e_2 j(int rendererIndex, t0_2 groups, f_3 override) {
            overrides.put(Arrays.asList(rendererIndex, groups), override);
            return this;
        }
    }

    /** SelectionOverride: a group index and the chosen track indices in it. */
    public static class f_3 {
        public final int groupIndex;
        public final int[] tracks;

        public f_3(int groupIndex, int... tracks) {
            this.groupIndex = groupIndex;
            this.tracks = tracks;
        }
    }
}
