/*
 * Shows a title's seasons as rows whose episode strips expand and collapse with a 400 ms height
 * animation; opening one row collapses the row that was expanded before it. Binding colours each
 * row by a name prefix, opens the starting row, and wires the expand controls. Expanding calls
 * loadEpisodes, which fills the row's episode list; for a season with more than pageSize episodes
 * it also fills a page strip, whose clicks come back through onNumberClick. The fields
 * expandedHolder, expandedPosition, heightAnimator and expandedHeightDp carry state between binds
 * and clicks, so their values depend on the order rows were bound and tapped.
 */
package app.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.tordeza.movie.R;
import org.tordeza.movie.models.EpiModel;
import org.tordeza.movie.models.SesonModel;
import org.tordeza.movie.models.single_details.Genre;

public class SeasonAdapter extends RecyclerView.Adapter implements NumberAdapter.NumberClickListener {

    Context context;
    /**
     * Each adapter keeps its own title's seasons, so a second details screen leaves the first
     * one's list alone.
     */
    private List seasons;
    /**
     * Page buttons for the most recent paged season; each paged loadEpisodes call clears and
     * refills this list.
     */
    List pageItems=new ArrayList();

    /**
     * Static, so every adapter uses the same page size; a season with more episodes than this is
     * split into pages.
     */
    static int pageSize=50;

    /**
     * Position of the row last collapsed by hand. 100 means no row is expanded (see
     * collapseSeason). Per adapter like seasons.
     */
    int expandedPosition=100;

    /**
     * Expanded height in pixels, converted from expandedHeightDp using the screen density; at
     * density 2.0, 205 dp gives 410 px.
     */
    float animHeight;
    /**
     * Expand animator running from 0 to animHeight. Every bind and every loadEpisodes call
     * replaces it, and the click handlers read it at tap time.
     */
    ValueAnimator heightAnimator;

    /**
     * Slot 0 holds the holder of the row last expanded, whether by bind or by click; that row is
     * the one collapsed when another row opens.
     */
    final SeasonViewHolder[] expandedHolder = {null};

    /**
     * Expanded height in dp. loadEpisodes sets it to 255 for paged seasons and back to 205 for
     * the others.
     */
    float expandedHeightDp=205;

    /**
     * Current index into pickColor's table; it goes up by one each time the name prefix changes
     * between consecutive binds.
     */
    private int colorIndex=0;
    /**
     * Name prefix of the last bound season; it is empty only before the first bind.
     */
    private String lastPrefix="";

    /**
     * Returns the entry at position, not at colorIndex, and only then wraps colorIndex to 0 once
     * it reaches 6. The table has seven entries, so index 6 is still in range. Its entries
     * alternate between two colours, so each prefix change flips the shade.
     */
    private int pickColor(int position) {

        int colors[] = {
                R.color.gnt_gray,
                R.color.gnt_gray2,
                R.color.gnt_gray,
                R.color.gnt_gray2,
                R.color.gnt_gray,
                R.color.gnt_gray2,
                R.color.gnt_gray,
        };

        if (colorIndex >= 6) colorIndex = 0;
        return colors[position];
    }
    // Provide a suitable constructor (depends on the kind of dataset)
    public SeasonAdapter(Context context, List seasons) {
        this.context = context;
        this.seasons = seasons;
    }
    @Override
    public int getItemCount() {
        return seasons.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindSeason((SeasonViewHolder) holder,position);
    }

    /**
     * Sets the row's name and colour, restores its height, decides whether it starts expanded, and
     * attaches the expand and collapse handlers. The handlers capture position, so they act on the
     * season that was at that position when the row was bound.
     */
    public void bindSeason(final SeasonViewHolder holder, final int position) {


      final SesonModel season= (SesonModel) seasons.get(position);

        holder.name.setText(season.getName());
        // Names of six or more characters are grouped by their first six characters, and shorter
        // names by the whole name. For example, "Season 1" followed by "Season 2" both give
        // "Season" and keep one colour, while a following "Extras" changes the prefix and advances
        // colorIndex.
        if(!lastPrefix.equals("")==true)
        {
            if(season.getName().length()>5) {


                if (season.getName().substring(0, 6).equals(lastPrefix)) {
                    holder.moreButton.setBackgroundResource(pickColor(colorIndex));
                } else {

                    colorIndex++;
                    holder.moreButton.setBackgroundResource(pickColor(colorIndex));

                    lastPrefix = season.getName().substring(0, 6);
                }
            }else
            {

                if (season.getName().equals(lastPrefix)) {
                    holder.moreButton.setBackgroundResource(pickColor(colorIndex));
                } else {

                    colorIndex++;
                    holder.moreButton.setBackgroundResource(pickColor(colorIndex));

                    lastPrefix = season.getName();
                }

            }

        }
        else {
            // On the first bind the current colour is used without advancing, and the prefix is
            // recorded.
            holder.moreButton.setBackgroundResource(pickColor(colorIndex));
            if(season.getName().length()>5) {
                lastPrefix = season.getName().substring(0, 6);
            }else
            {
                lastPrefix = season.getName();
            }
        }
        // A season with this label starts expanded only at position 0. Any other season starts
        // expanded only when it is the last item. A reused holder first gets back the height that
        // an earlier collapse animated to 0.
        holder.episodesContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if((season.getName().equals("تماشا + دانلود")))
        {
            if(position==0)
            {

                holder.episodesContainer.setVisibility(View.VISIBLE);
                holder.expandIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.minus_box_outline));
                loadEpisodes(holder,position);
                expandedHolder[0] =holder;
           }
            else
            {
                holder.episodesContainer.setVisibility(View.GONE);
            }

        }else
        {
            if(position+1==getItemCount())
            {

                holder.episodesContainer.setVisibility(View.VISIBLE);
                holder.expandIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.minus_box_outline));
                loadEpisodes(holder,position);
                expandedHolder[0] =holder;
            }else
            {
                holder.episodesContainer.setVisibility(View.GONE);
            }
        }

        Log.e("ConfigError : ",String.valueOf(season.getList().size()));

        // Uses expandedHeightDp as the last loadEpisodes call left it; for a row expanded on bind,
        // that call has just run for this season.
        animHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, expandedHeightDp,context.getResources().getDisplayMetrics());

        heightAnimator= ValueAnimator.ofInt(0,(int) animHeight);
        // The name bar and the expand icon each toggle the row by checking visibility: a tap on a
        // visible row collapses it, and a tap on a hidden row expands it.
        holder.moreButton.setOnClickListener(view -> {
            if(holder.episodesContainer.getVisibility()==View.VISIBLE)
            {


                // Recording this position makes a later collapseSeason call for the same position
                // do nothing, so reopening this row while expandedHolder still points at it does
                // not collapse it again.
                expandedPosition=position;
                holder.expandIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.plus_box_outline));

                // Starts from the current measured height, so a row caught mid-animation collapses
                // from where it is; the container is set to GONE only when the animation ends.
                ValueAnimator collapseAnimator = ValueAnimator.ofInt(holder.episodesContainer.getMeasuredHeight(),0);
                collapseAnimator.setDuration(400);
                collapseAnimator.addUpdateListener(view1 -> {
                    int val = (Integer) collapseAnimator.getAnimatedValue();

                    // for heightAnimation
                    holder.episodesContainer.getLayoutParams().height = val;

                    holder.episodesContainer.requestLayout();
                });

                // for heightAnimation
                collapseAnimator.addListener(
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(
                                    Animator animation) {
                                // for heightAnimation
                                holder.episodesContainer.setVisibility(View.GONE);
                            }
                        });
                collapseAnimator.start();

            }else {

                    // Must run before the animator is used, because loadEpisodes replaces
                    // heightAnimator with one sized for this season: 255 dp when paged, 205 dp
                    // otherwise.
                    loadEpisodes(holder,position);

                holder.expandIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.minus_box_outline));
                heightAnimator.setDuration(400);
                // Adds the listener to whatever animator the field holds at this moment; each
                // frame writes the height and requests a layout pass.
                heightAnimator.addUpdateListener(animation -> {
                    int val = (Integer) animation.getAnimatedValue();

                    // for heightAnimation
                    holder.episodesContainer.getLayoutParams().height = val;

                    holder.episodesContainer.requestLayout();
                });

                heightAnimator.start();

                // Made visible right after the animation starts, so the container grows from 0
                // instead of jumping to full height.
                holder.episodesContainer.setVisibility(View.VISIBLE);

                // Collapses the previously expanded row before this holder takes its slot. For
                // example, with row 2 opened on bind and expandedPosition at 100, tapping row 0
                // collapses row 2 and leaves row 0 in slot 0.
                collapseSeason(expandedHolder[0], position);
                expandedHolder[0] =holder;



            }


        });
        // Same behaviour as the name bar handler, except that the icon is changed after the
        // expansion starts.
        holder.expandIcon.setOnClickListener(view -> {

            if(holder.episodesContainer.getVisibility()==View.VISIBLE)
            {
                expandedPosition=position;
                holder.expandIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.plus_box_outline));


                ValueAnimator collapseAnimator = ValueAnimator.ofInt(holder.episodesContainer.getMeasuredHeight(),0);
                collapseAnimator.setDuration(400);
                collapseAnimator.addUpdateListener(view1 -> {
                    int val = (Integer) collapseAnimator.getAnimatedValue();

                    // for heightAnimation
                    holder.episodesContainer.getLayoutParams().height = val;

                    holder.episodesContainer.requestLayout();
                });

                // for heightAnimation
                collapseAnimator.addListener(
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(
                                    Animator animation) {
                                // for heightAnimation
                                holder.episodesContainer.setVisibility(View.GONE);
                            }
                        });
                collapseAnimator.start();
            }else {

                   loadEpisodes(holder,position);
                   heightAnimator.setDuration(400);
                    heightAnimator.addUpdateListener(animation -> {
                        int val = (Integer) animation.getAnimatedValue();

                        // for heightAnimation
                        holder.episodesContainer.getLayoutParams().height = val;

                        holder.episodesContainer.requestLayout();
                    });

                    heightAnimator.start();


                    holder.episodesContainer.setVisibility(View.VISIBLE);
                    holder.expandIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.minus_box_outline));

                collapseSeason(expandedHolder[0], position);
                    expandedHolder[0] = holder;
            }



        });

    }
    // Create new views
    @Override
    public SeasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_seson, parent, false);
        return new SeasonViewHolder(itemView);
    }

    /**
     * Does nothing when holder is null, which is the case until some row has been expanded, or
     * when position equals expandedPosition.
     */
    private void collapseSeason(final SeasonViewHolder holder, int position) {
        if (holder != null&& expandedPosition !=position) {
            holder.expandIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.plus_box_outline));


            ValueAnimator collapseAnimator = ValueAnimator.ofInt(holder.episodesContainer.getMeasuredHeight(),0);
            collapseAnimator.setDuration(400);
            collapseAnimator.addUpdateListener(view1 -> {
                int val = (Integer) collapseAnimator.getAnimatedValue();

                // for heightAnimation
                holder.episodesContainer.getLayoutParams().height = val;

                holder.episodesContainer.requestLayout();
            });

            // for heightAnimation
            collapseAnimator.addListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(
                                Animator animation) {
                            // for heightAnimation
                            holder.episodesContainer.setVisibility(View.GONE);
                        }
                    });
            collapseAnimator.start();
            // From here on, expandedPosition no longer keeps any row from being collapsed.
            expandedPosition=100;// no item expanded
        }
    }

    /**
     * Sets the expanded height and animator for this season, fills the episode list, and marks the
     * season loaded with setloaded(1). It runs on every expand and creates fresh adapters each
     * time.
     */
    public  void loadEpisodes(final SeasonViewHolder holder, int position) {
        final SesonModel season= (SesonModel) seasons.get(position);

      // Only a season with more than pageSize episodes gets pages; a season of exactly 50 stays on
      // the single-list path.
      if(((SesonModel) seasons.get(position)).getList().size()>pageSize) {


          // Taller than the unpaged 205 dp, which leaves room for the page strip.
          expandedHeightDp=255;

          animHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, expandedHeightDp,context.getResources().getDisplayMetrics());
          heightAnimator= ValueAnimator.ofInt(0,(int) animHeight);

          holder.pagesList.setVisibility(View.VISIBLE);
          pageItems.clear();

           ((SesonModel) seasons.get(position)).setpages((int) Math.ceil(((double) season.getList().size() / (double) pageSize)));

           // The page count is the ceiling of episodes divided by pageSize: 120 episodes give 3
           // pages, with ids "0", "1" and "2".
           for(int i=0;i<((SesonModel) seasons.get(position)).getpages();i++)
           {
               Genre item=new Genre();
               item.setGenreId(String.valueOf(i));
               item.setName("");
               item.setUrl("");
               pageItems.add(item);
           }


            // The NumberAdapter receives this row's holder and season position, and both come back
            // in onNumberClick.
            NumberAdapter adapter = new NumberAdapter(pageItems,holder,position);


        holder.pagesList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        holder.pagesList.setAdapter(adapter);

        adapter.setListener(this);
        holder.pagesList.setItemViewCacheSize(25);


       // The first page is filled directly with episodes 0 to pageSize minus 1; on this path the
       // season has more than pageSize episodes, so every index exists.
       List myList=new ArrayList();
        for(int i=0;i< pageSize;i++)
        {
            myList.add((EpiModel) ((SesonModel) seasons.get(position)).getList().get(i));
        }

        EpisodeAdapter episodeAdapter = new EpisodeAdapter(context, myList);
        holder.episodesList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
          holder.episodesList.setAdapter(episodeAdapter);
          holder.episodesList.setItemViewCacheSize(50);

        // The context must implement EpisodeAdapter.EpisodeClickListener, or this cast throws.
        episodeAdapter.setListener((EpisodeAdapter.EpisodeClickListener) context);
    }else
    {
        // Resets the height, so a season loaded after a paged one does not keep 255 dp.
        expandedHeightDp=205;
        animHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, expandedHeightDp,context.getResources().getDisplayMetrics());
        heightAnimator= ValueAnimator.ofInt(0,(int) animHeight);
        // An unpaged season passes its whole episode list to the adapter.
        EpisodeAdapter episodeAdapter = new EpisodeAdapter(context,season.getList());
        holder.episodesList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        holder.episodesList.setAdapter(episodeAdapter);
        holder.episodesList.setItemViewCacheSize(50);

        episodeAdapter.setListener((EpisodeAdapter.EpisodeClickListener) context);

    }

        ((SesonModel) seasons.get(position)).setloaded(1);
    }

    /**
     * position is the page index from the page strip. The method builds that page's slice and
     * swaps a new EpisodeAdapter into the holder's list, leaving the container height unchanged.
     */
    @Override
    public void onNumberClick(int position,final SeasonViewHolder holder, int seasonPosition) {

        int startPosition=position*pageSize;

        List myList=new ArrayList();

        // The last page may be short. With 120 episodes, page 2 starts at 100, and 150 exceeds
        // 120, so only episodes 100 to 119 are taken; pages 0 and 1 each take a full 50.
        if((startPosition+pageSize)>((SesonModel) seasons.get(seasonPosition)).getList().size())
        {
            for(int i=startPosition;i<((SesonModel) seasons.get(seasonPosition)).getList().size();i++)
            {
                myList.add((EpiModel) ((SesonModel) seasons.get(seasonPosition)).getList().get(i));
            }
        }else
        {
            for(int i=startPosition;i<startPosition+pageSize;i++)
            {
                myList.add((EpiModel) ((SesonModel) seasons.get(seasonPosition)).getList().get(i));
            }
        }
        EpisodeAdapter episodeAdapter = new EpisodeAdapter(context, myList);
        holder.episodesList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        holder.episodesList.setAdapter(episodeAdapter);

        episodeAdapter.setListener((EpisodeAdapter.EpisodeClickListener) context);

    }


    /**
     * Static, so a holder carries no adapter reference and can be handed to NumberAdapter and
     * passed back through onNumberClick.
     */
    public static class  SeasonViewHolder extends RecyclerView.ViewHolder {
        RecyclerView episodesList,pagesList;


        public TextView name;
        ImageView expandIcon;
        ImageView downloadAll;
        LinearLayout moreButton;
        RelativeLayout episodesContainer;

        RelativeLayout backGenre;
        public SeasonViewHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.tv_name);

            episodesList = (RecyclerView) v.findViewById(R.id.recyclerView);

            expandIcon = (ImageView)v.findViewById(R.id.btn_more);
            moreButton = (LinearLayout)v.findViewById(R.id.more);
            downloadAll = (ImageView) v.findViewById(R.id.download_all);
            backGenre = (RelativeLayout) v.findViewById(R.id.backgenre);
            pagesList = (RecyclerView) v.findViewById(R.id.recyclerViewpages);
            episodesContainer=(RelativeLayout) v.findViewById(R.id.sesonepisodes);



        }
    }



}
