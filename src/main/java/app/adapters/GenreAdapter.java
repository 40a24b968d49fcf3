/*
 * Vertical list of genre rows, each holding a nested horizontal RecyclerView of that genre's
 * CommonModels titles. Every bind installs a new LinearLayoutManager and a new MovieAdapter on the
 * recycled inner list, so each row starts at its first title whenever it is bound.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.tordeza.movie.R;
import org.tordeza.movie.models.GenreModel;

/**
 * Featured-genre rows of the home screens: the genre name over a horizontal MovieAdapter list of
 * its titles.
 */
public class GenreAdapter extends RecyclerView.Adapter<GenreAdapter.GenreViewHolder> {

    private final Context context;
    private final List<GenreModel> genres;

    /**
     * context must be an Activity, because MovieAdapter opens the details screen with it.
     */
    public GenreAdapter(Context context, List<GenreModel> genres) {
        this.context = context;
        this.genres = genres;
    }

    @Override
    public int getItemCount() {
        return genres.size();
    }

    @Override
    public void onBindViewHolder(GenreViewHolder holder, int position) {
        GenreModel genre = genres.get(position);
        holder.name.setText(genre.getName());
        // A RecyclerView needs a layout manager before it can lay out its adapter, and this one is
        // replaced on every bind.
        holder.list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // "main" is handed to MovieAdapter unchanged, the same value for every genre row.
        holder.list.setAdapter(new MovieAdapter(context, genre.getList(), "main"));
    }

    @Override
    public GenreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GenreViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_genre, parent, false));
    }

    /**
     * Holds the row's title view and its inner list, both looked up once per inflated view.
     */
    public class GenreViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        RecyclerView list;

        public GenreViewHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.name);
            list = (RecyclerView) v.findViewById(R.id.recyclerView);
        }
    }
}
