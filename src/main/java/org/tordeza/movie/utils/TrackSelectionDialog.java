/*
 * Shows a dialog for picking the tracks of one ExoPlayer renderer, styling the subtitle preview,
 * and loading an external subtitle from a list. newInstance records the renderer index and the
 * dialog in static fields, builds at most one TrackSelectionFragment for that renderer, and wraps
 * an OK callback that rewrites the DefaultTrackSelector parameters from that fragment's state.
 * onCreateView wires the pager, the size and color pickers, and the subtitle list. Size, colors
 * and color indexes are read from PrefsStore when the view is built and written back on OK before
 * the callback runs. The fragment keeps its disabled flag and overrides current through the
 * TrackSelectionView listener, so the callback reads them only at click time.
 */
package org.tordeza.movie.utils;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.google.android.exoplayer2.util.Assertions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.tordeza.movie.DetailsActivity;
import org.tordeza.movie.R;
import org.tordeza.movie.models.SubtitleModel;

/**
 * A dialog to select tracks.
 */
public final class TrackSelectionDialog extends DialogFragment {
    /**
     * Set by each newInstance call, and read by the OK lambda when it runs, so that lambda acts on
     * whichever dialog was created most recently.
     */
    static TrackSelectionDialog instance;
    /**
     * Renderer index shared by the static factory, initTrack and onCreateView, which reads it to
     * decide what to show.
     */
    static int trackIndex;
    ViewPager viewPager;
    private int titleRes;
    List subtitles;
    MappedTrackInfo trackInfo;
    TextView selectSubLabel;
    /**
     * Maps a renderer index to its TrackSelectionFragment. initTrack adds at most one entry, so it
     * holds zero or one fragment.
     */
    private final SparseArray fragments = new SparseArray<>();
    private final ArrayList trackTypes = new ArrayList<>();
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnClickListener okListener;
    /**
     * Positions chosen in the text and background color lists, persisted on OK so the pickers can
     * show the same labels next time.
     */
    int textColorIndex, backgroundColorIndex;
    /**
     * Replaced in onCreateView by the stored size, so 20 stands only until the view is built.
     */
    double textSize = 20;
    DetailsActivity detailsActivity;

    /**
     * Creates the dialog for the renderer at the given index.
     *
     * @param rendererIndex     The index of the renderer whose tracks are shown.
     * @param subtitleList      The subtitles offered in the dialog.
     * @param trackSelector     The track selector whose parameters are edited.
     * @param onDismissListener Called when the dialog is dismissed.
     * @return The created dialog.
     */
    public static TrackSelectionDialog newInstance(int rendererIndex, List subtitleList, DefaultTrackSelector trackSelector, DialogInterface.OnDismissListener onDismissListener) {
        // Throws if the selector has no mapped track info yet, so the dialog can only be created
        // once tracks are known.
        MappedTrackInfo trackInfo = Assertions.checkNotNull(trackSelector.getCurrentMappedTrackInfo());
        instance = new TrackSelectionDialog();
        trackIndex = rendererIndex;
        DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
        instance.initTrack(
                subtitleList,
                R.string.track_selection_title,
                trackInfo,
                parameters,
                (dialog, which) -> {
                    // Starts from the parameters captured when the dialog was created, not from
                    // whatever the selector holds at click time.
                    DefaultTrackSelector.ParametersBuilder builder = parameters.buildUpon();
                    // Existing overrides for this renderer are cleared first, so a cleared
                    // selection in the dialog leaves none behind. The disabled state comes from
                    // the fragment's flag, and is false when no fragment was built.
                    builder.clearSelectionOverrides(rendererIndex).setRendererDisabled(rendererIndex, instance.isTrackSelected(rendererIndex));
                    // Only the first element is applied. An empty list leaves the renderer with no
                    // override, so the selector chooses on its own.
                    List selectionOverrides = instance.getSelectionOverrides(rendererIndex);
                    if (!selectionOverrides.isEmpty()) {
                        TrackGroupArray group = trackInfo.getTrackGroups(rendererIndex);
                        builder.setSelectionOverride(
                                rendererIndex,
                                group,
                                (DefaultTrackSelector.SelectionOverride) selectionOverrides.get(0));
                    }
                    // Pushing the builder makes the player reselect tracks with the new
                    // parameters.
                    trackSelector.setParameters(builder);
                },
                onDismissListener);
        return instance;
    }

    public TrackSelectionDialog() {
        // Keeps this instance across configuration changes, because the state set by initTrack is
        // held only in fields and not in arguments or a saved Bundle.
        setRetainInstance(true);
    }

    private void initTrack(List subs, int titleId, MappedTrackInfo trackInfo, DefaultTrackSelector.Parameters trackSelectionParameters, DialogInterface.OnClickListener onClickListener, DialogInterface.OnDismissListener onDismissListener) {
        this.titleRes = titleId;
        this.subtitles = subs;
        this.okListener = onClickListener;
        this.dismissListener = onDismissListener;
        this.trackInfo = trackInfo;

        // Uses the static index that newInstance has just set, so newInstance must assign
        // trackIndex before calling this.
        int rendererIndex = trackIndex;
        if (hasSupportedTracks(trackInfo, rendererIndex)) {
            int rendererType = trackInfo.getRendererType(rendererIndex);
            TrackGroupArray trackGroupArray = trackInfo.getTrackGroups(rendererIndex);
            TrackSelectionFragment trackSelectionFragment = new TrackSelectionFragment();
            // Adaptive selection is allowed and multiple overrides are not. The renderer's current
            // disabled flag and override seed the fragment.
            trackSelectionFragment.configure(
                    trackInfo,
                    rendererIndex,
                    trackSelectionParameters.getRendererDisabled(rendererIndex),
                    trackSelectionParameters.getSelectionOverride(rendererIndex, trackGroupArray),
                    true,
                    false);
            fragments.put(rendererIndex, trackSelectionFragment);
            trackTypes.add(rendererType);
        }
    }


    private static boolean isSupportedType(int trackType) {
        return trackType == C.TRACK_TYPE_AUDIO
                || trackType == C.TRACK_TYPE_VIDEO
                || trackType == C.TRACK_TYPE_TEXT;
    }

    /**
     * True only when the renderer has at least one track group and its type is audio, video or text.
     */
    private static boolean hasSupportedTracks(MappedTrackInfo trackInfo, int rendererIndex) {
        TrackGroupArray trackGroups = trackInfo.getTrackGroups(rendererIndex);
        if (trackGroups.length == 0) {
            return false;
        }
        int trackType = trackInfo.getRendererType(rendererIndex);
        return isSupportedType(trackType);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The DialogFragment shows the view returned by onCreateView inside this themed dialog,
        // titled with the resource given to initTrack.
        AppCompatDialog builder = new AppCompatDialog(getActivity(), R.style.TrackSelectionDialogThemeOverlay);
        builder.setTitle(titleRes);
        return builder;
    }

    /**
     * Returns whether the renderer at the given index is marked disabled in its fragment.
     */
    public boolean isTrackSelected(int rendererIndex) {
        TrackSelectionFragment existingFragment = (TrackSelectionFragment) fragments.get(rendererIndex);
        return existingFragment != null && existingFragment.enabled;
    }

    /**
     * Returns the current selection overrides for the renderer at the given index.
     */
    public List getSelectionOverrides(int rendererIndex) {
        TrackSelectionFragment existingFragment = (TrackSelectionFragment) fragments.get(rendererIndex);
        return existingFragment == null ? Collections.EMPTY_LIST : existingFragment.overrides;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the fragment's own dismissal. Both the cancel icon and OK reach it through
        // dismiss(), and so does a subtitle pick.
        dismissListener.onDismiss(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assumes the host is DetailsActivity. Any other host makes this cast throw. The reference
        // is kept for the subtitle click handler.
        detailsActivity = ((DetailsActivity) getContext());

        View rootView = inflater.inflate(R.layout.track_selection_dialog, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.track_selection_dialog_view_pager);
        selectSubLabel = (TextView) rootView.findViewById(R.id.select_sub);
        ImageView cancelButton = (ImageView) rootView.findViewById(R.id.track_selection_dialog_cancel_button);
        Button okButton = (Button) rootView.findViewById(R.id.track_selection_dialog_ok_button);

        // Child fragment manager because the track page is nested inside this dialog fragment.
        TrackPagerAdapter trackPagerAdapter = new TrackPagerAdapter(this.getChildFragmentManager());
        viewPager.setAdapter(trackPagerAdapter);
        // The track list is shown only when this dialog's renderer has supported tracks.
        if (!hasSupportedTracks(trackInfo, trackIndex))
        {
            viewPager.setVisibility(View.GONE);
            selectSubLabel.setVisibility(View.GONE);
        }

        PrefsStore pref = new PrefsStore(getContext());
        ImageView bg = (ImageView) rootView.findViewById(R.id.img_bg);
        final TextView subtitleTest = (TextView) rootView.findViewById(R.id.subtitle_test);
        final TextView subtitleTest2 = (TextView) rootView.findViewById(R.id.subtitle_test2);
        final TextView sizeTxt = (TextView) rootView.findViewById(R.id.size_txt);
        ImageView sizePlus = (ImageView) rootView.findViewById(R.id.size_plus);
        ImageView sizeNeg = (ImageView) rootView.findViewById(R.id.size_neg);
        final EditText txtColorSpinner = (EditText) rootView.findViewById(R.id.txt_color_spinner);
        final EditText bgColorSpinner = (EditText) rootView.findViewById(R.id.bg_color_spinner);
        LinearLayout subsNew = (LinearLayout) rootView.findViewById(R.id.subs_new);
        RecyclerView subs = (RecyclerView) rootView.findViewById(R.id.recyclerView_subs);

        cancelButton.setOnClickListener(v -> dismiss());

        okButton.setOnClickListener(v -> {
            // The preview views hold the chosen colors: the text color is read from subtitleTest,
            // and the background color from subtitleTest2's text color, which the background
            // picker keeps in step.
            int TXT_COLOR = subtitleTest.getCurrentTextColor();
            int BG_COLOR = subtitleTest2.getCurrentTextColor();

            // Applies the size in SP units to the player's subtitle view, which DetailsActivity
            // exposes as a static field.
            DetailsActivity.playerView.getSubtitleView().setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, (float) textSize);
            // Window color 0 is fully transparent ARGB and edge type 0 means no edge. A null
            // typeface uses the default.
            CaptionStyleCompat myStyle = new CaptionStyleCompat(TXT_COLOR, BG_COLOR,
                    0, 0,
                    0, null);
            DetailsActivity.playerView.getSubtitleView().setStyle(myStyle);


            // The size is saved truncated to an int. Since the buttons step by whole units, no
            // fraction is lost.
            pref.putInt("TXT_SIZE", (int) textSize);
            pref.putInt("TXT_COLOR", TXT_COLOR);
            pref.putInt("BG_COLOR", BG_COLOR);
            pref.putInt("txt_COLOR_CODE", textColorIndex);
            pref.putInt("BG_COLOR_CODE", backgroundColorIndex);

            // requireDialog throws if the fragment has no dialog. It is passed to the track
            // callback as if the positive button had been pressed.
            DialogInterface dialogInterface = requireDialog();
            okListener.onClick(dialogInterface, DialogInterface.BUTTON_POSITIVE);

            // Dismissing after the callback means the dismiss listener sees the updated selector
            // parameters.
            dismiss();
        });

        LinearLayout subLayout = (LinearLayout) rootView.findViewById(R.id.sub_layout);
        // For renderer index 1 the subtitle styling section is hidden and the header gets a
        // different fixed label.
        if (trackIndex == 1)
        {
            subLayout.setVisibility(View.GONE);
            selectSubLabel.setText("انتخاب صدا");
        }

        subtitleTest.setTextSize(pref.getInt("TXT_SIZE"));
        subtitleTest.setTextColor(pref.getInt("TXT_COLOR"));
        subtitleTest.setBackgroundColor(pref.getInt("BG_COLOR"));
        subtitleTest2.setTextColor(pref.getInt("BG_COLOR"));
        // The stored size replaces the field's default, so the plus and minus buttons step from
        // the saved value.
        textSize = pref.getInt("TXT_SIZE");
        // Double.toString shows one decimal place, so a size of 20 appears as "20.0".
        String s = Double.toString(textSize);
        sizeTxt.setText(s);

        sizePlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops growing at 99. From 20 one tap gives 21 and the label "21.0". Only the
                // preview changes until OK.
                if (textSize != 99)
                {
                    textSize += 1;
                    String s = Double.toString(textSize);
                    sizeTxt.setText(s);
                    subtitleTest.setTextSize((float) textSize);
                }
            }
        });

        sizeNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops shrinking at 1, which keeps the preview size positive when starting from a
                // stored value in range.
                if(textSize != 1)
                {
                    textSize -= 1;
                    String s = Double.toString(textSize);
                    sizeTxt.setText(s);
                    subtitleTest.setTextSize((float) textSize);
                }
            }
        });

        // Eight background choices. Position 0 is a no-color entry, which shifts every other color
        // one place later than in the text list.
        List<String> bgColorDataList = new ArrayList<>();
        bgColorDataList.add("بی رنگ");
        bgColorDataList.add("سیاه");
        bgColorDataList.add("سفید");
        bgColorDataList.add("خاکستری");
        bgColorDataList.add("سبز");
        bgColorDataList.add("قرمز");
        bgColorDataList.add("آبی");
        bgColorDataList.add("زرد");

        // Seven text choices, whose positions match the color branches in the text picker below.
        List<String> txtColorDataList = new ArrayList<>();
        txtColorDataList.add("سیاه");
        txtColorDataList.add("سفید");
        txtColorDataList.add("خاکستری");
        txtColorDataList.add("سبز");
        txtColorDataList.add("قرمز");
        txtColorDataList.add("آبی");
        txtColorDataList.add("زرد");

        // setSingleChoiceItems takes an array, so each list is copied into one.
        final String[] bgColorFC = new String[bgColorDataList.size()];
        for (int i = 0; i < bgColorDataList.size(); i++) {
            bgColorFC[i] = bgColorDataList.get(i);
        }
        final String[] txtColorFC = new String[txtColorDataList.size()];
        for (int i = 0; i < txtColorDataList.size(); i++) {
            txtColorFC[i] = txtColorDataList.get(i);
        }

        // Starting from the stored indexes means OK persists the previous choice when the user
        // opens neither picker.
        textColorIndex = pref.getInt("txt_COLOR_CODE");
        backgroundColorIndex = pref.getInt("BG_COLOR_CODE");

        // The stored index selects the label, so it must be a valid position in the seven-entry
        // list.
        txtColorSpinner.setText(txtColorFC[pref.getInt("txt_COLOR_CODE")]);
        txtColorSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(TrackSelectionDialog.this.getContext());
                // A checked index of -1 opens the list with no item preselected.
                builder.setSingleChoiceItems(txtColorFC, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ((TextView) v)
                                .setText(txtColorFC[which]);
                        // Position maps to color in list order: 0 black, 1 white and so on to 6
                        // yellow. Picking position 4 gives red.
                        if(which == 0)
                            subtitleTest.setTextColor(Color.BLACK);
                        else if(which == 1)
                            subtitleTest.setTextColor(Color.WHITE);
                        else if(which == 2)
                            subtitleTest.setTextColor(Color.GRAY);
                        else if(which == 3)
                            subtitleTest.setTextColor(Color.GREEN);
                        else if(which == 4)
                            subtitleTest.setTextColor(Color.RED);
                        else if(which == 5)
                            subtitleTest.setTextColor(Color.BLUE);
                        else if(which == 6)
                            subtitleTest.setTextColor(Color.YELLOW);

                        // The position is saved only in the field. It is written to preferences on
                        // OK, and dropped if the dialog is cancelled.
                        textColorIndex = which;
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });

        // The background index is looked up in the eight-entry list, where the same number can
        // name a different color than in the text list.
        bgColorSpinner.setText(bgColorFC[pref.getInt("BG_COLOR_CODE")]);
        bgColorSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(TrackSelectionDialog.this.getContext());
                builder.setSingleChoiceItems(bgColorFC, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ((TextView) v)
                                .setText(bgColorFC[which]);
                        // Position 0 is transparent, so red is 5 here but 4 in the text list. Each
                        // branch also sets subtitleTest2's text color, because OK reads the
                        // background from there.
                        if(which == 0)
                        {
                            subtitleTest.setBackgroundColor(Color.TRANSPARENT);
                            subtitleTest2.setTextColor(Color.TRANSPARENT);
                        }
                        else if(which == 1)
                        {
                            subtitleTest.setBackgroundColor(Color.BLACK);
                            subtitleTest2.setTextColor(Color.BLACK);
                        }
                        else if(which == 2)
                        {
                            subtitleTest.setBackgroundColor(Color.WHITE);
                            subtitleTest2.setTextColor(Color.WHITE);
                        }
                        else if(which == 3)
                        {
                            subtitleTest.setBackgroundColor(Color.GRAY);
                            subtitleTest2.setTextColor(Color.GRAY);
                        }
                        else if(which == 4)
                        {
                            subtitleTest.setBackgroundColor(Color.GREEN);
                            subtitleTest2.setTextColor(Color.GREEN);
                        }

                        else if(which == 5)
                        {
                            subtitleTest.setBackgroundColor(Color.RED);
                            subtitleTest2.setTextColor(Color.RED);
                        }

                        else if(which == 6)
                        {
                            subtitleTest.setBackgroundColor(Color.BLUE);
                            subtitleTest2.setTextColor(Color.BLUE);
                        }

                        else if(which == 7)
                        {
                            subtitleTest.setBackgroundColor(Color.YELLOW);
                            subtitleTest2.setTextColor(Color.YELLOW);
                        }


                        // As with the text picker, this position lasts only until the dialog
                        // closes unless OK is pressed.
                        backgroundColorIndex = which;
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });

        // The section is shown only when subtitles were supplied. Otherwise it keeps its layout
        // visibility. The list must not be null.
        if (subtitles.size() != 0) {
            subsNew.setVisibility(View.VISIBLE);
        }
        SubtitleAdapter subtitleAdapter = new SubtitleAdapter(getContext(), subtitles);
        // Subtitles scroll horizontally in a single row.
        subs.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        subs.setAdapter(subtitleAdapter);

        return rootView;
    }

    /**
     * Fragment to show a track selection in tab of the track selection dialog.
     */
    public static final class TrackSelectionFragment extends Fragment implements TrackSelectionView.TrackSelectionListener {
        /**
         * Despite its name, this holds the whole mapped track info, and the renderer index picks
         * the groups from it.
         */
        private MappedTrackInfo trackGroups;
        private int rendererIndex;
        private boolean allowAdaptive;
        private boolean allowMultipleOverrides;

        /**
         * Holds the disabled flag passed to configure or reported by the view, and isTrackSelected
         * returns it as is.
         */
        boolean enabled;
        /**
         * Either empty or the current overrides reported by the selection view. Starts as an empty
         * or single-element list.
         */
        List overrides;

        public TrackSelectionFragment() {
            setRetainInstance(true);
        }

        /**
         * Configures the fragment.
         *
         * @param mappedTrackInfo         The mapped tracks.
         * @param rendererIndex           The renderer index.
         * @param isDisabled              Whether the renderer is disabled.
         * @param override                The initial selection override, or null if there is none.
         * @param allowAdaptiveSelections Whether adaptive selections are allowed.
         * @param allowMultipleOverrides  Whether tracks from multiple track groups can be selected.
         */
        public void configure(
                MappedTrackInfo mappedTrackInfo,
                int rendererIndex,
                boolean isDisabled,
                DefaultTrackSelector.SelectionOverride override,
                boolean allowAdaptiveSelections,
                boolean allowMultipleOverrides) {
            this.trackGroups = mappedTrackInfo;
            this.rendererIndex = rendererIndex;
            this.enabled = isDisabled;
            // A null override becomes an immutable empty list, so readers never get null here.
            this.overrides = override == null ? Collections.EMPTY_LIST : Collections.singletonList(override);
            this.allowAdaptive = allowAdaptiveSelections;
            this.allowMultipleOverrides = allowMultipleOverrides;
        }

        @Override
        public void onTrackSelectionChanged(boolean isDisabled, List selectionOverrides) {
            // Records the view's latest state. The dialog's OK lambda reads these fields later
            // through isTrackSelected and getSelectionOverrides.
            this.enabled = isDisabled;
            this.overrides = selectionOverrides;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.exo_track_selection_dialog, container, false);
            TrackSelectionView selectionView = rootView.findViewById(R.id.exo_track_selection_view);
            // Adds a disable option to the list. Its state arrives in the listener as the first
            // argument.
            selectionView.setShowDisableOption(true);
            selectionView.setAllowMultipleOverrides(allowMultipleOverrides);
            // Formats whose bitrate is Format.NO_VALUE (-1) sort ahead of every known bitrate
            // under the comparator below.
            selectionView.setAllowAdaptiveSelections(allowAdaptive);
            // Orders tracks by ascending bitrate.
            Comparator<Format> c = (s1, s2) ->
                    Integer.compare(s1.bitrate, s2.bitrate);
            // Passing this as the listener routes later changes back through
            // onTrackSelectionChanged.
            selectionView.init(
                    trackGroups, rendererIndex, enabled, overrides, c, this);
            return rootView;
        }

    }

    /**
     * Adapter for a pager of track selection fragments.
     */
    private final class TrackPagerAdapter extends FragmentPagerAdapter {

        public TrackPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Zero or one, because initTrack adds a fragment only when the renderer has supported
            // tracks.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // valueAt uses positions rather than renderer indexes, so page 0 is the single
            // fragment whatever its key.
            return (Fragment) fragments.valueAt(position);
        }
    }

    private class SubtitleAdapter extends RecyclerView.Adapter {

        private Context context;
        /**
         * The empty list is replaced by the constructor argument, so item count follows the
         * caller's list.
         */
        private List items = new ArrayList();

        public SubtitleAdapter(Context context, List items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public SubtitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_subtitle, parent, false);
            return new SubtitleViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Every holder comes from onCreateViewHolder, so this cast holds.
            bindSubtitle((SubtitleViewHolder) holder, position);
        }

        public void bindSubtitle(SubtitleViewHolder holder, int position) {
            // Items must be SubtitleModel objects, and this cast fails on anything else.
            final SubtitleModel subtitle = (SubtitleModel) items.get(position);
            holder.languageText.setText(subtitle.getLanguage());

            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Attaches the chosen subtitle URL to the activity's static media source, then
                    // closes the dialog. This path skips the OK handler, so style changes are not
                    // saved.
                    detailsActivity.attachSubtitles(DetailsActivity.mediaSource, subtitle.getUrl(), context);
                    dismiss();
                }
            });
        }


        /**
         * Holds the language label and the row container that receives the click.
         */
        public class SubtitleViewHolder extends RecyclerView.ViewHolder {

            public TextView languageText;
            private View parentLayout;

            public SubtitleViewHolder(View v) {
                super(v);
                languageText = (TextView) v.findViewById(R.id.name);
                // The whole row is the click target, not just the label.
                parentLayout = (View) v.findViewById(R.id.lyt_parent);
            }
        }
    }
}
