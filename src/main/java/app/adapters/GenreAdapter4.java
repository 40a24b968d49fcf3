/*
 * Shows each Genre name as a tappable text row. A tap opens ItemMovieActivity with the genre's id,
 * its name and the type "genre". The tap acts only when Hawk's COUNTRY is "IR" or IP_CHECK is not
 * "true". The activity is started from the application context with an animation bundle.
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

import com.orhanobut.hawk.Hawk;

import java.util.List;

import org.tordeza.movie.ItemMovieActivity;
import org.tordeza.movie.R;
import org.tordeza.movie.models.single_details.Genre;
import org.tordeza.movie.utils.MyAppClass;

public class GenreAdapter4 extends RecyclerView.Adapter {

    private final List genres;
    private Activity activity;

    public GenreAdapter4( List genres, Activity activity) {
        this.genres = genres;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return this.genres.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Raw adapter type, so the holder is cast back to GenreViewHolder here.
        bindGenre((GenreViewHolder) holder, position);

    }

    public void bindGenre(GenreViewHolder holder, int position) {

        holder.title.setText(((Genre) this.genres.get(position)).getName());
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, COUNTRY "DE" with IP_CHECK "true" makes the tap do nothing.
                // IP_CHECK "false" lets it through for any country.
                if (Hawk.get("COUNTRY").equals("IR") || !Hawk.get("IP_CHECK").equals("true")) {
                    Intent intent = new Intent(MyAppClass.getAppContext(), ItemMovieActivity.class);
                    // The list is read again at tap time using the position captured at bind time.
                    intent.putExtra("id", ((Genre) GenreAdapter4.this.genres.get(position)).getGenreId());
                    intent.putExtra("title", ((Genre) GenreAdapter4.this.genres.get(position)).getName());
                    intent.putExtra("type", "genre");
                    // An application Context is not an Activity, so Android needs NEW_TASK to
                    // start an activity from it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = ActivityOptions.makeCustomAnimation(
                            MyAppClass.getAppContext(),
                            R.anim.slide_in_left, R.anim.slide_out_right
                    ).toBundle();
                    MyAppClass.getAppContext().startActivity(intent, bundle);
                }
            }
        });
    }

    @Override
    public GenreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's layout_* attributes get no parent
        // LayoutParams. RecyclerView then applies its default params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_genre, null);
        return new GenreViewHolder(view);

    }

    public class GenreViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;

        public GenreViewHolder(View view) {
            super(view);
            this.title = view.findViewById(R.id.text_view_item_genre_title);

        }
    }
}
