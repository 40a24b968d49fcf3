/*
 * Binds CommonModels titles to RecyclerView rows whose layout depends on listType. "second" uses
 * card_home_view_second and also shows a justified description, while "main" and any other value
 * use card_home_view_series. Each bind loads the poster, shows the extra cover and banner images
 * only for "tvseries", and sets the rating and release date. A row is marked as seen when its id
 * appears in the "poster_watch" list kept in Hawk. Tapping a row opens DetailsActivity with the
 * title's fields as extras, and the fields watched and watchedIds are shared by all binds.
 */
package app.adapters;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.text.LineBreaker;
import android.os.Build;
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

import java.util.ArrayList;
import java.util.List;

import org.tordeza.movie.DetailsActivity;
import org.tordeza.movie.R;
import org.tordeza.movie.models.CommonModels;
import org.tordeza.movie.utils.MyAppClass;

public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.MovieViewHolder> {

    private List items = new ArrayList<>();
    private int lastPosition = -1;
    private boolean animateItems = true;
    private int spanCount = 2;
    String listType;
    List watchedIds = new ArrayList<>();
    Boolean watched;

    /**
     * listType must not be null, since onCreateViewHolder and bindMovie both call equals on it.
     * context must be an Activity, because the click handler casts it to one.
     */
    public MovieAdapter(Context context, List items, String listType) {
        this.items = items;
        this.context = context;
        this.listType = listType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MovieViewHolder extends RecyclerView.ViewHolder {
        public ImageView poster;
        public ImageView  cover;
        public ImageView banner;
        public ImageView seenBadge;
        public TextView title;
        public ImageView completedIcon;
        public RelativeLayout clickArea;
        public  TextView description;
        public TextView qualityText;
        public ImageView persianBadge;
        public TextView releaseDateText;

        public MovieViewHolder(View v) {
            super(v);
            poster = (ImageView) v.findViewById(R.id.image);
            cover = (ImageView) v.findViewById(R.id.image2);
            banner = (ImageView) v.findViewById(R.id.image3);
            seenBadge = (ImageView) v.findViewById(R.id.seen);
            title = (TextView) v.findViewById(R.id.name);
            completedIcon = (ImageView) v.findViewById(R.id.completedic);
            clickArea = (RelativeLayout) v.findViewById(R.id.clickd);
            description = (TextView) v.findViewById(R.id.desc);
            qualityText = (TextView) v.findViewById(R.id.quality_tv);
            persianBadge = (ImageView) v.findViewById(R.id.is_persian);
            releaseDateText = (TextView) v.findViewById(R.id.release_date_tv);
        }
    }

	private Context context;

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView view, int scrollState) {
				// Any scroll state change sets animateItems to false, and nothing in this adapter
				// resets it.
				animateItems = false;
				super.onScrollStateChanged(view, scrollState);
			}
		});
		super.onAttachedToRecyclerView(recyclerView);
	}

	@Override
	public void onBindViewHolder(final MovieViewHolder holder, int position) {
        bindMovie(holder, position);
    }

    public void bindMovie(final MovieViewHolder holder, int position) {
        final CommonModels movie = (CommonModels) items.get(position);
        holder.title.setText(movie.getTitle());
        // Only the "second" layout gets its description filled in; for other list types the
        // description view is left untouched.
        if (listType.equals("second")) {
            holder.description.setText(movie.getdescription());
			// The justification call is only made on API 26 and above, the level from which
			// TextView supports setJustificationMode.
			if (Build.VERSION.SDK_INT >= 26) {
			holder.description.setJustificationMode(LineBreaker.JUSTIFICATION_MODE_INTER_WORD);}
        }

        // isPersian is compared with the string "true". Both branches set the badge's visibility,
        // so a recycled row never keeps the badge from a previous item.
        if (movie.getisPersian().equals("true")) {
        holder.persianBadge.setVisibility(View.VISIBLE);
        } else {
        holder.persianBadge.setVisibility(View.GONE);
       }

        Glide.with(MyAppClass.getAppContext())
                .load(movie.getImageUrl())
                .placeholder(R.drawable.poster_placeholder)
				.into(holder.poster);

		// For "tvseries" the same image URL loads into both cover and banner, with no placeholder.
		// Every other video type hides both views.
		if (movie.getVideoType().equals("tvseries")) {
		 holder.cover.setVisibility(View.VISIBLE);
		 holder.banner.setVisibility(View.VISIBLE);
	 Glide
	 .with(MyAppClass.getAppContext())
	 .load(movie.getImageUrl())
	 .into(holder.cover);
	
	Glide
	 .with(MyAppClass.getAppContext())
	 .load(movie.getImageUrl())
	 .into(holder.banner);
	 
		} else {
			holder.cover.setVisibility(View.GONE);
            holder.banner.setVisibility(View.GONE);
        }
	
        // The imdb value is trimmed and shown in qualityText, and the release date is shown
        // unchanged.
        holder.qualityText.setText(movie.getimdb().trim());
        holder.releaseDateText.setText(movie.getReleaseDate());
		holder.clickArea.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Every extra is read from the movie captured at bind time, so the opened screen
				// matches the row the user tapped.
				Intent i = new Intent(context, DetailsActivity.class);

				i.putExtra("vType", movie.getVideoType());
                i.putExtra("id", movie.getId());
				i.putExtra("anime_title", movie.getTitle());
				i.putExtra("anime_img", movie.getImageUrl());
				i.putExtra("anime_Poster",movie.getPosterUrl());
				i.putExtra("anime_Type", movie.getServerType());
				i.putExtra("anime_Date", movie.getReleaseDate());
				i.putExtra("anime_imdb", movie.getimdb());
				i.putExtra("anime_description",movie.getdescription());
				i.putExtra("anime_jp_name", movie.getslug());
				i.putExtra("anime_runtime", movie.getruntime());
				i.putExtra("anime_total_view", movie.gettotal_view());
                i.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                // The animation bundle casts context to Activity, then the same context starts
                // DetailsActivity.
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation((Activity) context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();                            
				context.startActivity(i, bndlanimation);
			}
		});
		// Each bind appends another "0" to the shared watchedIds list. That list is only written
		// to Hawk when no "poster_watch" entry exists yet.
		watchedIds.add("0");
		// watched is an adapter field, so it is reset here before the scan and the previous row's
		// result does not carry over.
		watched = false;
		List watchList = Hawk.get("poster_watch");
		// completedIcon is hidden on every bind; nothing in this method makes it visible.
		holder.completedIcon.setVisibility(View.GONE);

if (watchList != null) {					
     // A linear scan sets watched to true if any stored id equals the movie's id; each element is
     // cast to String. For example, stored ["0","42"] with movie id "42" makes the seen badge
     // visible.
     for (int i = 0; i < watchList.size(); i++) {
if (((String) watchList.get(i)).equals(movie.getId())) {
     watched = true;
  }
}
} else {
    // On first use the key is missing, so it is created from watchedIds and the current row counts
    // as not seen.
    Hawk.put("poster_watch", watchedIds);                                     
}
	
if (watched) {
				  holder.seenBadge.setVisibility(View.VISIBLE);
			  } else {
				  holder.seenBadge.setVisibility(View.GONE);
			  }
    }

    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		
		View v;
		// "main" and any unrecognised list type inflate the same series card layout.
		if (listType.equals("main")) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_home_view_series, parent, false);
        } else if (listType.equals("second")) {
            	v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_home_view_second, parent, false);
        } else {
				v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_home_view_series, parent, false);
		}
		
            return new MovieViewHolder(v);
			
    }

}
