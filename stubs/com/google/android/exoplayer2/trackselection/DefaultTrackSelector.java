package com.google.android.exoplayer2.trackselection;

import android.content.Context;

import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for ExoPlayer's DefaultTrackSelector: holds the selection parameters (disabled
 * renderers; overrides keyed by renderer index and track groups).
 */
public class DefaultTrackSelector extends MappingTrackSelector {
    private Parameters parameters = new Parameters(new HashSet<>(), new HashMap<>());

    public DefaultTrackSelector(Context context) {
    }

    public Parameters getParameters() {
        return parameters;
    }

    public void setParameters(ParametersBuilder parametersBuilder) {
        // Only stores a copy; ExoPlayer's selector also invalidates so that the player selects
        // tracks again.
        parameters = new Parameters(new HashSet<>(parametersBuilder.disabled), new HashMap<>(parametersBuilder.overrides));
    }

    public static class Parameters {
        final Set<Integer> disabled;
        final Map<List<?>, SelectionOverride> overrides;

        Parameters(Set<Integer> disabled, Map<List<?>, SelectionOverride> overrides) {
            this.disabled = disabled;
            this.overrides = overrides;
        }

        public ParametersBuilder buildUpon() {
            return new ParametersBuilder(new HashSet<>(disabled), new HashMap<>(overrides));
        }

        public boolean getRendererDisabled(int rendererIndex) {
            return disabled.contains(rendererIndex);
        }

        public SelectionOverride getSelectionOverride(int rendererIndex, TrackGroupArray groups) {
            // Keys compare groups by identity, because this stub's TrackGroupArray has no equals;
            // ExoPlayer's compares them by content.
            return overrides.get(Arrays.asList(rendererIndex, groups));
        }
    }

    /** Edits its own copy; setParameters copies it again. */
    public static class ParametersBuilder extends Parameters {
        ParametersBuilder(Set<Integer> disabled, Map<List<?>, SelectionOverride> overrides) {
            super(disabled, overrides);
        }

        public ParametersBuilder clearSelectionOverrides(int rendererIndex) {
            overrides.keySet().removeIf(key -> key.get(0).equals(rendererIndex));
            return this;
        }

        public ParametersBuilder setRendererDisabled(int rendererIndex, boolean disabled) {
            if (disabled) {
                this.disabled.add(rendererIndex);
            } else {
                this.disabled.remove(rendererIndex);
            }
            return this;
        }

        public ParametersBuilder setSelectionOverride(int rendererIndex, TrackGroupArray groups, SelectionOverride override) {
            overrides.put(Arrays.asList(rendererIndex, groups), override);
            return this;
        }
    }

    /** A group index and the chosen track indices in it. */
    public static class SelectionOverride {
        public final int groupIndex;
        public final int[] tracks;

        public SelectionOverride(int groupIndex, int... tracks) {
            this.groupIndex = groupIndex;
            this.tracks = tracks;
        }
    }
}
