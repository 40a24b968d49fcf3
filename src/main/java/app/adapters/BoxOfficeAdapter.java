/*
 * Shows a ranked box-office list in a RecyclerView, one box_office_card row per CommonModels entry
 * in the supplied list. onBindViewHolder takes the rank from the position, loads the poster URL
 * into two image views, and builds a three-line sales text. It then picks which of two alternative
 * row layouts is visible, based on whether the position is even or odd. Tapping the top bar opens
 * DetailsActivity for the item, except when its id is "0", which shows an error toast instead.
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

import java.util.ArrayList;
import java.util.List;

import org.tordeza.movie.DetailsActivity;
import org.tordeza.movie.R;
import org.tordeza.movie.models.CommonModels;
import org.tordeza.movie.utils.ToastHelper;

public class BoxOfficeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List items;
    Context context;
    List placeholders = new ArrayList<>();

    /**
     * Every element must be a CommonModels, because onBindViewHolder casts each item it reads to
     * that type.
     */
    public BoxOfficeAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
public void onBindViewHolder(RecyclerView.ViewHolder s, int i) {	
	// The cast holds because onCreateViewHolder only creates BoxOfficeViewHolder instances.
	BoxOfficeViewHolder holder = (BoxOfficeViewHolder)s;
	final CommonModels item = (CommonModels) items.get(i);
	
	// The rank is one-based: position 0 shows "1" and position 9 shows "10". The same value goes
	// into both the rank text and the rank badge.
	holder.rankText.setText(String.valueOf(i + 1));
	holder.rankBadge.setText(String.valueOf(i + 1));
	holder.titleText.setText(item.getTitle());

	Glide.with(context)
	.load(item.getPosterUrl())
	.placeholder(R.drawable.poster_placeholder)
	.into(holder.posterImage);

	// The same poster URL loads into backdropImage as well, so both images show one picture, each
	// with its own placeholder.
	Glide.with(context)
	.load(item.getPosterUrl())
	.placeholder(R.drawable.poster_placeholder)
	.into(holder.backdropImage);
	
	// The three labelled lines reuse CommonModels fields: getQuality, getimdb and getReleaseDate
	// supply the figures. The lines are joined by a newline followed by a space.
	holder.descriptionText.setText("فروش آخر هفته: " + item.getQuality() 
                       + "\n " + "فروش کل: "  + item.getimdb() 
                       + "\n " + "هفته اکران:  " + item.getReleaseDate()); 
					   
	holder.topBar.setOnClickListener(new View.OnClickListener() {
            	        @Override
            	        public void onClick(View v) {
                                // An id of "0" marks an entry that has no details page to open, so
                                // only the toast is shown.
                                if (!item.getId().equals("0")) {
                                    Intent i = new Intent(context, DetailsActivity.class);
                                    i.putExtra("vType", item.getVideoType());
                                    i.putExtra("id", item.getId());
                                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context
                                    // is not an Activity. CLEAR_TOP reuses an existing
                                    // DetailsActivity in the task and removes the screens above
                                    // it, instead of stacking a new copy.
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);							
                                    // The custom animation slides the new screen in with
                                    // slide_in_left while the current one leaves with
                                    // slide_out_right.
                                    Bundle bndlanimation = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                                    context.startActivity(i, bndlanimation);
                            } else {
                                new ToastHelper(context).showErrorToast("فیلم هنوز آپلود نشده");
                            }
                        }
});
        
        // Positions 0 and 2 show evenLayout, and positions 1 and 3 show oddLayout. Both branches
        // set both visibilities because a recycled holder keeps whatever the previous row left.
        if (i % 2 == 0) {
        holder.evenLayout.setVisibility(View.VISIBLE);
        holder.oddLayout.setVisibility(View.GONE);
        } else {
        holder.evenLayout.setVisibility(View.GONE);
        holder.oddLayout.setVisibility(View.VISIBLE);
        }
}
	
	public class BoxOfficeViewHolder extends RecyclerView.ViewHolder {
		RelativeLayout topBar;
		TextView rankText;
		TextView titleText;		
		ImageView posterImage;
		ImageView backdropImage;
		TextView descriptionText;
		TextView rankBadge;
		RelativeLayout oddLayout;
    	RelativeLayout evenLayout;

        public BoxOfficeViewHolder(View v) {
    	super(v);
		// tab1, tab2 and tab3 hold the rank text, title and rank badge. lyt_parent is the layout
		// for even rows and lyt_parent2 the layout for odd rows.
		topBar = (RelativeLayout) v.findViewById(R.id.topbar);
    	rankText = (TextView) v.findViewById(R.id.tab1);
    	titleText = (TextView) v.findViewById(R.id.tab2);
		rankBadge = (TextView) v.findViewById(R.id.tab3);
    	descriptionText = (TextView) v.findViewById(R.id.desc);
    	posterImage = (ImageView) v.findViewById(R.id.image);
		backdropImage = (ImageView) v.findViewById(R.id.image2);
    	oddLayout = (RelativeLayout) v.findViewById(R.id.lyt_parent2);
        evenLayout = (RelativeLayout) v.findViewById(R.id.lyt_parent);
    	}
    }
	
	@Override
public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

	View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.box_office_card, parent, false);
	return new BoxOfficeViewHolder(v);
}
}
