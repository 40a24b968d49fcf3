/*
 * Binds CommonModel items to home-screen poster cards. Each card shows the title, trimmed rating
 * text, release date, a Glide-loaded thumbnail and the is_persian icon. It also shows a seen mark,
 * looked up in the list stored with Hawk under "poster_watch". Items whose getIsTvseries() is "1"
 * also show two extra copies of the poster and the quality4View label; all other items show the
 * quality3View label instead. onBindViewHolder delegates to bindHomeItem, and card taps go to the
 * OnItemClickListener given to setItemClickListener.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import org.tordeza.movie.R;
import org.tordeza.movie.network.model.CommonModel;
import org.tordeza.movie.utils.MyAppClass;

public class HomeCardAdapter extends RecyclerView.Adapter {
    /**
     * Stored as passed by the constructor. Every element must be a CommonModel or null, since
     * binding and clicks cast them.
     */
    List items;

    private int lastPosition = -1;
    /**
     * Starts true and is switched off by the first scroll state change; nothing in this adapter
     * turns it back on.
     */
    private boolean animateItems = true;
    private int spanCount = 2;
    List watchList = new ArrayList<>();
    /**
     * Scratch flag for the seen mark, reset to false before each lookup in bindHomeItem.
     */
    Boolean watched;
    private HomeCardAdapter.OnItemClickListener mOnItemClickListener;
    Context context;

    public interface OnItemClickListener {
        void onItemClick(CommonModel item);
    }

    public class HomeViewHolder extends RecyclerView.ViewHolder {

        public ImageView posterImage;
        public ImageView posterImage2;
        public ImageView posterImage3;
        public ImageView persianIcon;
        public TextView quality3View;
        public TextView quality4View;
        public TextView nameView;
        public TextView qualityView;
        public TextView releaseDateView;
        public ImageView seenImage;
        public ImageView completedImage;
        public RelativeLayout parentLayout;


        public HomeViewHolder(View itemView) {
            super(itemView);
            posterImage = (ImageView) itemView.findViewById(R.id.image);
            posterImage2 = (ImageView) itemView.findViewById(R.id.image2);
            posterImage3 = (ImageView) itemView.findViewById(R.id.image3);
            quality3View = (TextView) itemView.findViewById(R.id.quality_tv3);
            quality4View = (TextView) itemView.findViewById(R.id.quality_tv4);
            nameView = (TextView) itemView.findViewById(R.id.name);
            seenImage = (ImageView) itemView.findViewById(R.id.seen);
            completedImage = (ImageView) itemView.findViewById(R.id.completedic);
            // A TextView only runs a marquee while it is selected, so this lets a long title
            // scroll if the layout sets marquee ellipsizing.
            nameView.setSelected(true);
            parentLayout = (RelativeLayout) itemView.findViewById(R.id.lyt_parent);
            qualityView = (TextView) itemView.findViewById(R.id.quality_tv);
            releaseDateView = (TextView) itemView.findViewById(R.id.release_date_tv);
            persianIcon =  itemView.findViewById(R.id.is_persian);
            // Set once per holder. The item is looked up by getAdapterPosition() at click time, so
            // the right item is reported after the holder is recycled. Taps do nothing while no
            // listener is set.
            parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick((CommonModel) items.get(getAdapterPosition()));
                    }
                }
            });


        }

    }

    public HomeCardAdapter(List items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }



    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                animateItems = false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomeViewHolder viewHolder = (HomeViewHolder) holder;
        bindHomeItem(viewHolder,  position);
    }


    public void bindHomeItem(HomeViewHolder viewHolder,  int pos) {

        CommonModel item = (CommonModel) items.get(pos);



        // Null entries are skipped, so none of the holder's views are touched for them.
        if (item != null) {
            viewHolder.nameView.setText(item.getTitle());
            // getimdb(), getisPersian() and getIsTvseries() must be non-null, since each is
            // dereferenced without a check.
            viewHolder.qualityView.setText(item.getimdb().trim());
            viewHolder.releaseDateView.setText(item.getRelease());

            Glide.with(MyAppClass.getAppContext())
                    .load(item.getThumbnailUrl())
                    .placeholder(R.drawable.poster_placeholder)
                    .into(viewHolder.posterImage);
            viewHolder.quality4View.setText("سریال");
            viewHolder.quality3View.setText("سینمایی");
            // Only the exact lowercase string "true" shows the icon.
            if (item.getisPersian().equals("true")){
                viewHolder.persianIcon.setVisibility(View.VISIBLE);
            }else {
                viewHolder.persianIcon.setVisibility(View.GONE);
            }
            // Visibility is set in both branches because holders are recycled: a series card
            // reused for a movie must hide the extra posters and quality4View again.
            if (item.getIsTvseries().equals("1")) {
                Glide.with(MyAppClass.getAppContext())
                        .load(item.getThumbnailUrl())
                        .into(viewHolder.posterImage2);
                Glide.with(MyAppClass.getAppContext())
                        .load(item.getThumbnailUrl())
                        .into(viewHolder.posterImage3);
                viewHolder.quality4View.setVisibility(View.VISIBLE);
                viewHolder.quality3View.setVisibility(View.GONE);

                viewHolder.posterImage2.setVisibility(View.VISIBLE);
                viewHolder.posterImage3.setVisibility(View.VISIBLE);
            } else {
                viewHolder.posterImage2.setVisibility(View.GONE);
                viewHolder.posterImage3.setVisibility(View.GONE);
                viewHolder.quality4View.setVisibility(View.GONE);
                viewHolder.quality3View.setVisibility(View.VISIBLE);
            }




            // Show the seen mark when this video id is in the stored watch list
            watchList.add("0"); watched = false;
            // item.getVideosId() is compared with each stored id through equals, so stored ids
            // only match if they have the same type and value. If nothing is stored yet, watchList
            // is saved under the key so later binds read a list.
            List watchedIds = Hawk.get("poster_watch");
            viewHolder.completedImage.setVisibility(View.GONE);
            if (watchedIds != null) {
                for (int i = 0; i < watchedIds.size(); i++) {
                    if (watchedIds.get(i).equals(item.getVideosId())) {
                        watched = true;
                    }
                }
            } else Hawk.put("poster_watch", watchList);
            if (watched)viewHolder.seenImage.setVisibility(View.VISIBLE);
            else viewHolder.seenImage.setVisibility(View.GONE);

        }
    }

    @Override
    public HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context and against the parent without attaching, so the row
        // gets the parent's layout parameters.
        View v = LayoutInflater.from(context).inflate(R.layout.card_home_view, parent, false);
        return new HomeViewHolder(v);
    }

    /**
     * Passing null turns card taps into no-ops.
     */
    public void setItemClickListener(HomeCardAdapter.OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }
}
