/*
 * Binds CommonModels items to grid poster cells. Each cell shows rating text, release date, title,
 * the is_persian icon and a Glide poster cached on disk. It also shows a seen mark, looked up by
 * getId() in the Hawk list under "poster_watch". Items with video type "tvseries" also show two
 * extra copies of the poster. Tapping the main poster opens DetailsActivity with the item's video
 * type and id, and all binding happens in onBindViewHolder.
 */
package app.adapters;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import org.tordeza.movie.DetailsActivity;
import org.tordeza.movie.R;
import org.tordeza.movie.models.CommonModels;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class SeriesGridAdapter extends RecyclerView.Adapter {


    public class SeriesViewHolder extends RecyclerView.ViewHolder {
            View v;
        ImageView seenImage;
        ImageView posterImage2;
        ImageView posterImage3;
        ImageView posterImage;
        ImageView persianIcon;
        TextView nameView;
        TextView qualityView;
        TextView releaseDateView;

        public SeriesViewHolder(View view) {
            super(view);

            this.v = view;
            posterImage = (ImageView) v.findViewById(R.id.image);
            seenImage = (ImageView) v.findViewById(R.id.seen);
            posterImage2 = (ImageView) view.findViewById(R.id.image2);
            posterImage3 = (ImageView) view.findViewById(R.id.image3);
            nameView = (TextView) v.findViewById(R.id.name);
            qualityView = (TextView) v.findViewById(R.id.quality_tv);
            releaseDateView = (TextView) v.findViewById(R.id.release_date_tv);
            persianIcon =  view.findViewById(R.id.is_persian);

        }
    }

    Context context;
    /**
     * Scratch flag, reset to false at the start of each seen lookup.
     */
    Boolean isWatched;
    List watchList = new ArrayList<>();
    /**
     * Kept as passed; every element must be a CommonModels.
     */
    List items;

    public SeriesGridAdapter (Context context, List items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SeriesViewHolder seriesHolder = (SeriesViewHolder) holder;
        CommonModels commonModels = (CommonModels) items.get(position);
        // getimdb(), getisPersian() and getVideoType() must be non-null, since each is
        // dereferenced directly.
        seriesHolder.qualityView.setText(commonModels.getimdb().trim());
        seriesHolder.releaseDateView.setText(commonModels.getReleaseDate());
        seriesHolder.nameView.setText(commonModels.getTitle());
        if (commonModels.getisPersian().equals("true")){
            seriesHolder.persianIcon.setVisibility(View.VISIBLE);
        }else {
            seriesHolder.persianIcon.setVisibility(View.GONE);
        }
        // DiskCacheStrategy.ALL keeps both the downloaded and the resized image on disk. Later
        // loads of the same URL, such as the two extra copies for a series, can then be served
        // from disk.
        Glide.with(context)
                .load(commonModels.getImageUrl())
                .placeholder(R.drawable.poster_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(seriesHolder.posterImage);
        // Only the exact string "tvseries" counts. The else branch hides the extra posters again
        // for recycled holders.
        if (commonModels.getVideoType().equals("tvseries")){

            seriesHolder.posterImage2.setVisibility(View.VISIBLE);
            seriesHolder.posterImage3.setVisibility(View.VISIBLE);

            Glide.with(context)
                    .load(commonModels.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(seriesHolder.posterImage2);
            Glide.with(context)
                    .load(commonModels.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(seriesHolder.posterImage3);


        }else {
            seriesHolder.posterImage2.setVisibility(View.GONE);
            seriesHolder.posterImage3.setVisibility(View.GONE);
        }
        // The animation bundle is built on every bind and captured by the click lambda together
        // with this bind's item.
        Bundle bndlanimation =
                ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left,R.anim.slide_out_right ).toBundle();
        // No FLAG_ACTIVITY_NEW_TASK is added, so this start needs an Activity context.
        // GenreAdapter2 adds the flag because it starts from the application context.
        seriesHolder.posterImage.setOnClickListener(v -> {
            Intent intent = new Intent(context, DetailsActivity.class);
            intent.putExtra("vType", commonModels.getVideoType());
            intent.putExtra("id", commonModels.getId());
            context.startActivity(intent,bndlanimation);
        });
        // Show the seen mark when this id is in the stored watch list
        watchList.add("0"); isWatched = false;
        // getId() is compared with each stored id through equals. When nothing is stored yet,
        // watchList is saved under the key so later binds find a list.
        List watched = Hawk.get("poster_watch");
        if (watched != null) {
            for (int i = 0; i < watched.size(); i++) {
                if (watched.get(i).equals(commonModels.getId())) {
                    isWatched = true;
                }
            }
        } else Hawk.put("poster_watch", watchList);
        if (isWatched)seriesHolder.seenImage.setVisibility(View.VISIBLE);
        else seriesHolder.seenImage.setVisibility(View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the cell keeps the grid's layout
        // parameters.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_image_series, parent, false);
        return new SeriesViewHolder(v);
    }
}
