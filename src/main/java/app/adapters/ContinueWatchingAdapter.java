/*
 * Shows a list of MediaItem entries as cards with a title and a poster. Tapping a card opens a
 * details screen, and each card has a delete button. The adapter keeps the caller's list and reads
 * it by position on every bind; entries are cast to MediaItem, so the list may hold only that type
 * or null. Deleting goes through a DownloadViewModel taken from the hosting activity instead of
 * editing the list here, so rows change only when the caller supplies new data.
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

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import continuewatching.DownloadViewModel;
import app.data.MediaItem;

import org.tordeza.movie.DetailsActivity;
import org.tordeza.movie.R;
import org.tordeza.movie.utils.MyAppClass;

public class ContinueWatchingAdapter extends RecyclerView.Adapter {


    private Context context;
    private List items;
    private int selectedIndex = -1;
    /**
     * Looked up again on every delete tap from the activity that owns the tapped view, so it stays
     * null until the first delete.
     */
    DownloadViewModel viewModel;
    public ContinueWatchingAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Uses the list passed to the constructor directly; a null list makes this throw.
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);


    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Every holder comes from onCreateViewHolder, so this cast always matches.
        bindItem((ContinueViewHolder) holder, position);
    }

    // Bind view holder
    public void bindItem(final ContinueViewHolder holder, final int position) {
        final MediaItem item = (MediaItem) items.get(position);
        // A null entry still takes up a row. Its views keep whatever a reused holder last showed,
        // and its listeners stay as they were.
        if (item != null) {
            holder.title.setText(item.getTitle());
            // Glide is given the application context, so the load is not tied to this screen's
            // lifecycle; the placeholder shows until the image arrives, and stays if the load
            // fails.
            com.bumptech.glide.Glide.with(MyAppClass.getAppContext())
                    .load(item.getImageUrl()) .placeholder(R.drawable.poster_placeholder)
                    .into(holder.poster);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DetailsActivity.class);
                    intent.putExtra("vType", item.getVideoType());
                    intent.putExtra("id", item.getId());
                    // NEW_TASK lets the start succeed when context is not an activity; CLEAR_TOP
                    // removes activities above an existing DetailsActivity in the task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Bundle bndlanimation = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                    context.startActivity(intent, bndlanimation);
                }
            });
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped view's context must be a FragmentActivity or this cast throws;
                    // the model returned is the one scoped to that activity.
                    viewModel = ViewModelProviders.of((FragmentActivity) view.getContext()).get(DownloadViewModel.class);
                    // Only the id, title, image URL and video type come from the shown item; the
                    // remaining constructor arguments are fixed values.
                    MediaItem item1=new MediaItem(item.getId(),item.getTitle(),item.getImageUrl(),0.0f,0,"","mp4",item.getVideoType()
                    );

                    viewModel.delete(item1);
                }
            });
        }
    }

    // Create new views
    @Override
    public ContinueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_continue_watching, parent, false);
        return new ContinueViewHolder(itemView);
    }

    public class ContinueViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private ImageView poster;
        private ImageView deleteButton;
        private  RelativeLayout container;
        public ContinueViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.name);
            // Selecting the title lets a marquee ellipsize setting in the layout, if any, scroll
            // long titles.
            title.setSelected(true);
            poster = (ImageView) v.findViewById(R.id.image);
            container = (RelativeLayout)v.findViewById(R.id.lyt_parent);

            deleteButton = (ImageView) v.findViewById(R.id.delete);

        }
    }





}
