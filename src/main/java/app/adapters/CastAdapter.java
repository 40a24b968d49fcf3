/*
 * Lists cast and crew entries, each row showing a trimmed name and a photo loaded with Glide.
 * bindCast reads the CastCrew at the given position and sets a click that opens ItemMovieActivity
 * with that person's id, name, image and the type "actor". The click does nothing when the stored
 * Hawk value COUNTRY is not "IR" and IP_CHECK is "true". onCreateViewHolder also stores the
 * context as a DetailsActivity, so the adapter is expected to be built with that activity.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;

import java.util.List;

import org.tordeza.movie.DetailsActivity;
import org.tordeza.movie.ItemMovieActivity;
import org.tordeza.movie.R;
import org.tordeza.movie.models.CastCrew;
import org.tordeza.movie.utils.MyAppClass;

public class CastAdapter extends RecyclerView.Adapter<CastAdapter.CastViewHolder> {
    /**
     * bindCast casts each element to CastCrew. A null element leaves that holder's views and
     * listener as they were.
     */
    private final List castList;
    private final Context context;

    public static class CastViewHolder extends RecyclerView.ViewHolder {
        ImageView photo;
        TextView nameText;
        RelativeLayout castLayout;

        public CastViewHolder(View itemView) {
            super(itemView);
            this.photo = itemView.findViewById(R.id.cast_iv);
            this.nameText = itemView.findViewById(R.id.crew_name_tv);
            this.castLayout = itemView.findViewById(R.id.cast_crew_layout);
        }
    }

    DetailsActivity detailsActivity;
    private int selectedPosition = -1;

    @Override
    public int getItemCount() {
        return this.castList.size();
    }

    public CastAdapter(Context context, List castList) {
        this.context = context;
        this.castList = castList;
    }

    @Override
    public void onBindViewHolder(CastViewHolder holder, int position) {
        bindCast(holder, position);
    }

    /**
     * Binds cast data to the views in the ViewHolder.
     * Sets the cast's name, loads the image using Glide, and sets an OnClickListener to navigate to the ItemMovieActivity with additional cast details.
     *
     * @param holder The ViewHolder containing the views to bind the data to
     * @param position The position of the cast item in the list
     */
    public void bindCast(CastViewHolder holder, int position) {
        CastCrew cast = (CastCrew) this.castList.get(position);
        if (cast != null) {
            // trim only affects the displayed text; the untrimmed name is what goes into the
            // intent's "title" extra.
            holder.nameText.setText(cast.getName().trim());

            Glide.with(MyAppClass.getAppContext())
                        .load(cast.getImageUrl())
                        .placeholder(R.drawable.ic_account_circle_black)
                        .into(holder.photo);

            holder.castLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Both stored values are compared as strings. For example, COUNTRY "US" with
                    // IP_CHECK "true" returns without navigating, while COUNTRY "IR" or IP_CHECK
                    // "false" goes on to open the screen.
                    if (!Hawk.get("COUNTRY").equals("IR") && Hawk.get("IP_CHECK").equals("true")) {
                        return;
                    }
                    // The intent is built and started from the application context, which is why
                    // FLAG_ACTIVITY_NEW_TASK is set; starting an activity from a non-Activity
                    // context needs that flag.
                    Intent intent = new Intent(MyAppClass.getAppContext(), ItemMovieActivity.class);
                    intent.putExtra("id", cast.getId());
                    intent.putExtra("title", cast.getName());
                    // The type extra is always "actor", whatever the entry is.
                    intent.putExtra("type", "actor");
                    intent.putExtra("image", cast.getImageUrl());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bndlanimation = ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                    MyAppClass.getAppContext().startActivity(intent, bndlanimation);
                }
            });

        }
    }

    @Override
    public CastViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The context must be a DetailsActivity; any other context type makes this cast throw
        // ClassCastException when the first row is created.
        this.detailsActivity = (DetailsActivity) this.context;
        // The row is inflated with the adapter's stored context, not the parent's, and is not
        // attached to the parent.
        return new CastViewHolder(LayoutInflater.from(this.context).inflate(R.layout.layout_cast_crew_item, parent, false));
    }
}
