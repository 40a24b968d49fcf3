/*
 * Shows CommonModels items as cards with a title, an icon and a rotating gradient background, and
 * opens ItemMovieActivity for the tapped item. The layoutType given to the constructor chooses
 * between two row layouts when views are created. The gradient counter is shared by all binds, so
 * the colours follow bind order rather than list position.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.tordeza.movie.ItemMovieActivity;
import org.tordeza.movie.R;
import org.tordeza.movie.models.CommonModels;
import org.tordeza.movie.utils.MyAppClass;

public class GenreAdapter3 extends RecyclerView.Adapter {

    private Context context;
    private List items;
    private int lastPosition = -1;
    private boolean allowAnimation = true;
    /**
     * Index of the next gradient to hand out; it advances on every bind and is never reset when
     * the data changes.
     */
    private int gradientIndex;
    private int columns = 2;
    private String layoutType;

    // Provide a suitable constructor (depends on the kind of dataset)
    public GenreAdapter3(Context context, List countries,String layoutType) {
        this.context = context;
        this.items = countries;
        this.layoutType=layoutType;

    }

    /**
     * Cycles through the six drawables in order: after the sixth, the index wraps to 0 and the
     * first one comes back. Because it counts binds, a row that scrolls off and back gets the next
     * colour in the cycle, not its earlier one.
     */
    private int nextGradient() {

        int gradients[] = {
                R.drawable.gradient_1,
                R.drawable.gradient_2,
                R.drawable.gradient_3,
                R.drawable.gradient_4,
                R.drawable.gradient_5,
                R.drawable.gradient_6,
        };

        if (gradientIndex >= 6) gradientIndex = 0;
        return gradients[gradientIndex++];
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The first scroll state change of any kind clears allowAnimation, and nothing here sets
        // it back.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                allowAnimation = false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItem((GenreViewHolder) holder, position);
    }

    // Bind view holder
    public void bindItem(final GenreViewHolder holder, final int position) {
        final CommonModels item = (CommonModels) items.get(position);
        if (item != null) {

            // Each bind requests focus for its card, so after a pass the last bound focusable card
            // ends up holding focus.
            holder.card.requestFocus();
            holder.title.setText(item.getTitle());
            com.bumptech.glide.Glide.with(MyAppClass.getAppContext())
                    .load(item.getImageUrl()).placeholder(R.drawable.poster_placeholder)

                    .into(holder.icon);
            holder.card.setBackgroundResource(nextGradient());
            holder.card.setOnClickListener(v -> {
                Intent intent = new Intent(context, ItemMovieActivity.class);
                intent.putExtra("id", item.getId());
                intent.putExtra("title", item.getTitle());

                // The "type" extra carries the item's description value.
                intent.putExtra("type", item.getdescription());
                // context must be an Activity here, or the cast throws ClassCastException.
                Bundle bundle = ActivityOptions.makeCustomAnimation((Activity) context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();

                context.startActivity(intent, bundle);

            });
        }
    }

    // Create new views
    @Override
    public GenreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view

        View itemView;
        // layoutType must be non-null. "home" in any letter case selects layout_country_item, and
        // any other value selects layout_country_item_2.
        if(layoutType.equalsIgnoreCase("home"))
         itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_country_item, parent, false);
        else
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_country_item_2, parent, false);

        return new GenreViewHolder(itemView);
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter.
     */
    public class GenreViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        RelativeLayout card;
        ImageView icon;

        public GenreViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.genre_name_tv);
            icon = (ImageView) v.findViewById(R.id.icon);
            card = (RelativeLayout) v.findViewById(R.id.card_view);

        }
    }


}
