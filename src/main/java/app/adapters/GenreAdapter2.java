/*
 * Shows each Country in the list as a tappable title in a RecyclerView and, on a tap, opens
 * ItemMovieActivity for that country. onBindViewHolder casts the holder and hands it to bindGenre.
 * bindGenre sets the title and installs a click listener that builds the intent with the country's
 * id, its name as "title" and the type "country".
 */
package app.adapters;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.tordeza.movie.ItemMovieActivity;
import org.tordeza.movie.R;
import org.tordeza.movie.models.single_details.Country;
import org.tordeza.movie.utils.MyAppClass;

public class GenreAdapter2 extends  RecyclerView.Adapter {

    public class GenreViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;

        public GenreViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.text_view_item_genre_title);
        }
    }

    /**
     * Every element must be a Country, because bindGenre and its click listener cast each one; any
     * other type throws ClassCastException.
     */
    private List items;
    private Activity activity;

    public GenreAdapter2(List items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GenreAdapter2.GenreViewHolder viewHolder = (GenreAdapter2.GenreViewHolder) holder;
        bindGenre(viewHolder, position);
    }


    public void bindGenre(GenreViewHolder holder, int position) {
        holder.titleView.setText(((Country) items.get(position)).getName());
        // Each bind replaces the old listener, so a recycled holder opens the country it now
        // shows. On click, the listener reads items again at the position captured here.
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MyAppClass.getAppContext(), ItemMovieActivity.class);
                intent.putExtra("id",((Country) items.get(position)).getCountryId() );
                intent.putExtra("title", ((Country) items.get(position)).getName());
                intent.putExtra("type", "country");
                // The start goes through the application context rather than an Activity, which
                // Android only accepts when FLAG_ACTIVITY_NEW_TASK is set.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left,R.anim.slide_out_right ).toBundle();
                MyAppClass.getAppContext().startActivity(intent, bndlanimation);
            }
        });
    }

    @Override
    public GenreAdapter2.GenreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_genre, null);
        return new GenreAdapter2.GenreViewHolder(v);
    }


}
