package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector.SelectionOverride;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;

/**
 * Stand-in for ExoPlayer's TrackSelectionView: a single-choice list of "None" (when shown),
 * "Auto" (no override) and one row per track of the renderer; a choice is reported to the
 * TrackSelectionListener.
 */
public class TrackSelectionView extends LinearLayout {
    private boolean showDisableOption;
    private boolean allowMultipleOverrides;
    private boolean allowAdaptiveSelections;
    private boolean disabled;
    private final List<SelectionOverride> overrides = new ArrayList<>();
    private TrackSelectionListener listener;

    public interface TrackSelectionListener {
        void onTrackSelectionChanged(boolean isDisabled, List<SelectionOverride> overrides);
    }

    public TrackSelectionView(Context context) {
        this(context, null);
    }

    public TrackSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setShowDisableOption(boolean show) {
        showDisableOption = show;
    }

    /**
     * Stored but ignored: a tap always selects one track alone, where ExoPlayer's view can combine
     * several.
     */
    public void setAllowMultipleOverrides(boolean allow) {
        allowMultipleOverrides = allow;
    }

    public void setAllowAdaptiveSelections(boolean allow) {
        allowAdaptiveSelections = allow;
    }

    /** Rows for the renderer's tracks, each group's tracks in comparator order. */
    public void init(MappedTrackInfo mappedTrackInfo, int rendererIndex, boolean isDisabled, List<SelectionOverride> overrides,
                     Comparator<Format> trackFormatComparator, TrackSelectionListener listener) {
        this.disabled = isDisabled;
        this.overrides.clear();
        this.overrides.addAll(overrides);
        this.listener = listener;
        removeAllViews();
        if (showDisableOption) {
            addRow("None", -2, 0);
        }
        addRow("Auto", -1, 0);
        TrackGroupArray groups = mappedTrackInfo.getTrackGroups(rendererIndex);
        for (int g = 0; g < groups.length; g++) {
            Format[] formats = groups.groups[g];
            List<Integer> order = new ArrayList<>();
            for (int t = 0; t < formats.length; t++) {
                order.add(t);
            }
            order.sort((x, y) -> trackFormatComparator.compare(formats[x], formats[y]));
            for (int t : order) {
                // Labels are the group number and the language or MIME type; ExoPlayer names
                // tracks through a TrackNameProvider.
                addRow((g + 1) + ". " + (formats[t].language != null ? formats[t].language : formats[t].sampleMimeType), g, t);
            }
        }
        refresh();
    }

    private void addRow(String label, int group, int track) {
        CheckedTextView row = (CheckedTextView) LayoutInflater.from(getContext())
                .inflate(android.R.layout.simple_list_item_single_choice, this, false);
        row.setText(label);
        row.setTag(new int[]{group, track});
        row.setOnClickListener(this::onRowClick);
        addView(row);
    }

    private void onRowClick(View row) {
        int[] key = (int[]) row.getTag();
        disabled = key[0] == -2;
        overrides.clear();
        if (key[0] >= 0) {
            overrides.add(new SelectionOverride(key[0], key[1]));
        }
        refresh();
        listener.onTrackSelectionChanged(disabled, new ArrayList<>(overrides));
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            int[] key = (int[]) getChildAt(i).getTag();
            boolean checked = key[0] == -2 ? disabled : !disabled && (key[0] == -1 ? overrides.isEmpty() : selected(key));
            ((CheckedTextView) getChildAt(i)).setChecked(checked);
        }
    }

    private boolean selected(int[] key) {
        for (SelectionOverride o : overrides) {
            for (int t : o.tracks) {
                if (o.groupIndex == key[0] && t == key[1]) {
                    return true;
                }
            }
        }
        return false;
    }
}
