/*
 * Shows CommonModels items as colored cards and opens ItemMovieActivity for the tapped one,
 * passing its id, its title and the adapter's type. screenName "home" picks one layout that shows
 * an icon. Any other value picks a second layout that hides the icon and loads the image into a
 * long cover. Background colors come from a seven-color cycle that advances once per bind, not per
 * position. As a result, a card's color depends on how many binds came before it, and a card that
 * is scrolled away and back can change color.
 */
package app.adapters;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.tordeza.movie.ItemMovieActivity;
import org.tordeza.movie.R;
import org.tordeza.movie.models.CommonModels;
import org.tordeza.movie.utils.MyAppClass;

public class GenreCardAdapter extends RecyclerView.Adapter {

    private Context context;
    private List genres;
    private String type, screenName;
    /**
     * Index into the seven-color cycle. It is shared across all binds and wraps in nextColor.
     */
    private int colorIndex = 0;
    private int lastPosition = -1;
    /**
     * Starts true and becomes false on the first scroll-state change of any RecyclerView this
     * adapter is attached to.
     */
    private boolean firstScroll = true;
    private int columns = 2;

    public GenreCardAdapter(Context context,List genres, String type, String screenName) {
        this.context = context;
        this.genres = genres;
        this.type = type;
        this.screenName = screenName;
    }
    /**
     * Wraps before reading, so the index never goes out of bounds. For example, after colorg7 the
     * index is 7, so the next call resets it to 0 and returns colorg1.
     */
    private int nextColor(){
        int[] colors = {
                R.color.colorg1, R.color.colorg2, R.color.colorg3, R.color.colorg4,
                R.color.colorg5, R.color.colorg6, R.color.colorg7
        };

        if (colorIndex >= colors.length) colorIndex = 0;
        return colors[colorIndex++];


    }
    @Override
    public GenreCardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v;
        if(screenName.equals("home"))
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_genre_item, viewGroup, false);

        else
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_genre_item_2, viewGroup, false);

        return new GenreCardViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return this.genres.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // A new listener is added each time the adapter is attached to a RecyclerView.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {
                GenreCardAdapter.this.firstScroll = false;
                super.onScrollStateChanged(recyclerView, i);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGenre((GenreCardViewHolder) holder, position);

    }

    public void bindGenre(GenreCardViewHolder holder, int position) {

        // A null item skips the color, text, image and click setup, so a recycled holder keeps
        // what it showed before.
        CommonModels  model = (CommonModels) this.genres.get(position);
        if (model != null) {
            // Each bind consumes one color, so rebinding the same position gives the next color in
            // the cycle.
            holder.backgroundColors.setBackgroundResource(nextColor());
            holder.name.setText(model.getTitle());
            // The subtitle is hidden first. It shows only when the brief is non-null and not
            // empty, so a recycled card never keeps an old subtitle.
            holder.genreSubtitle.setVisibility(View.GONE);
            if (model.getBrief() != null) {
                if (model.getBrief().equals("")) {
                    holder.genreSubtitle.setVisibility(View.GONE);
                } else {
                    holder.genreSubtitle.setVisibility(View.VISIBLE);
                    holder.genreSubtitle.setText(model.getBrief());
                }
            }
            Glide.with(MyAppClass.getAppContext())
                    .load(model.getImageUrl())
                    .into(holder.icon);
            holder.backgroundColors.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The model is captured at bind time, so the tap opens the item this card last
                    // showed.
                    Intent intent = new Intent(GenreCardAdapter.this.context, ItemMovieActivity.class);
                    intent.putExtra("id", model.getId());
                    intent.putExtra("title", model.getTitle());
                    intent.putExtra("type", GenreCardAdapter.this.type);
                    Bundle bundle = ActivityOptions.makeCustomAnimation(
                            (Activity) GenreCardAdapter.this.context,
                            R.anim.slide_in_left, R.anim.slide_out_right
                    ).toBundle();
                    GenreCardAdapter.this.context.startActivity(intent, bundle);
                }
            });
        }

        // On home cards the icon is shown. On other screens the icon is hidden and the same image
        // URL is loaded into longCover.
        if (screenName.equals("home")) {
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
            Glide.with(MyAppClass.getAppContext()).load(model.getImageUrl()).into(holder.longCover);
        }
    }

    public class GenreCardViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView genreSubtitle;
        ImageView icon, longCover;
        CardView cardView;
        LinearLayout itemLayout;
        RelativeLayout backgroundColors;

        public GenreCardViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.genre_name_tv);
            genreSubtitle = itemView.findViewById(R.id.genre_name_tv2);
            icon = itemView.findViewById(R.id.icon);
            cardView = itemView.findViewById(R.id.card_view);
            itemLayout = itemView.findViewById(R.id.item_layout);
            longCover = itemView.findViewById(R.id.longcover);
            backgroundColors = itemView.findViewById(R.id.backcolors);


        }
    }

}
