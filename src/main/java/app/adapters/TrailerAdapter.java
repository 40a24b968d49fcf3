/*
 * Shows trailer entries from a list of CommonModels in a RecyclerView, each with a title, an image
 * and, in list mode, a brief text. The type string given to the constructor picks the row layout
 * in onCreateViewHolder and decides in bindTrailer whether the brief is shown. It is also
 * forwarded to TrailerActivity, together with the tapped row's position, when a row is clicked.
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

import org.tordeza.movie.R;
import org.tordeza.movie.TrailerActivity;
import org.tordeza.movie.models.CommonModels;
import org.tordeza.movie.utils.MyAppClass;

public class TrailerAdapter extends RecyclerView.Adapter {
    /**
     * Compared with equals, so it must be non-null. "home" selects trailer_home_item, "list" adds
     * the brief text, and any other value gets trailer_item without the brief.
     */
    String type;
    private final Context context;
    private final List items;

    public TrailerAdapter(Context context, List items, String type) {
        this.context = context;
        this.items = items;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows, so bindTrailer is never called.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTrailer((TrailerViewHolder) holder,position);
    }

    public void bindTrailer(TrailerViewHolder holder, final int itemPosition) {
        final CommonModels models;
        models = (CommonModels) this.items.get(itemPosition);

        // A null entry is skipped, which leaves the row's views unbound and without a click
        // listener. Title and brief must be non-null because they are trimmed.
        if (models != null) {
            holder.nameText.setText(models.getTitle().trim());

            if (type.equals("list")) {
                holder.dateText.setText(models.getBrief().trim());
            }

            com.bumptech.glide.Glide.with(MyAppClass.getAppContext())
                    .load(models.getImageUrl())
                    .placeholder(R.drawable.poster_placeholder)
                    .into(holder.image);

            holder.castCrewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, TrailerActivity.class);
                    // The position is sent as a String, so row 3 arrives as "3". It is the adapter
                    // position at bind time, captured by the listener.
                    intent.putExtra("position", String.valueOf(itemPosition));
                    intent.putExtra("type", type);

                    // The cast requires the constructor's context to be an Activity; the same
                    // context also starts TrailerActivity.
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation((Activity) context, R.anim.slide_in_left,
                                    R.anim.slide_out_right).toBundle();
                    context.startActivity(intent, bndlanimation);
                }
            });
        }
    }


    @Override
    public TrailerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        if (type.equals("home")){
            view = LayoutInflater.from(context).inflate(R.layout.trailer_home_item, parent, false);
        }else {
            view = LayoutInflater.from(context).inflate(R.layout.trailer_item, parent, false);
        }

        return new TrailerViewHolder(view);

    }

    public static class TrailerViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView nameText;
        TextView dateText;
        RelativeLayout castCrewLayout;

        public TrailerViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.cast_iv);
            nameText = itemView.findViewById(R.id.crew_name_tv);
            dateText = itemView.findViewById(R.id.release_date_tv);
            castCrewLayout = itemView.findViewById(R.id.cast_crew_layout);
        }
    }
}
