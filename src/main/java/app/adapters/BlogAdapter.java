/*
 * Shows a list of Blog posts in a RecyclerView, one item_blog row per post with a thumbnail, title
 * and content text. onCreateViewHolder inflates the row, and BlogViewHolder looks up its views
 * once per row. onBindViewHolder passes each position to bindBlog, which reads the Blog at that
 * index from the list given to the constructor. The row's "more" button opens a dialog with the
 * same post's title, content and thumbnail.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.tordeza.movie.R;
import org.tordeza.movie.models.home_content.Blog;
import org.tordeza.movie.utils.BlogDialog;
import org.tordeza.movie.utils.MyAppClass;

public class BlogAdapter extends RecyclerView.Adapter {
	private List<Blog> blogs = new ArrayList<>();
	private Context context;

	private int lastPosition = -1;
	private boolean animateItems = true;
	private int spanCount = 2;
	List watchedIds = new ArrayList<>();

	/**
	 * The list is stored by reference, so getItemCount and bindBlog see the caller's list as it is
	 * at each call. The adapter itself never adds or removes posts.
	 */
	public BlogAdapter(Context context, List<Blog> originalBlogList) {
        this.blogs = originalBlogList;
        this.context = context;
    }

	@Override
	public int getItemCount() {
	    return blogs.size();
    }

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		// Any scroll state change, including the first drag, sets animateItems to false, and
		// nothing in this adapter sets it back to true.
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView view, int scrollState) {
				animateItems = false;
				super.onScrollStateChanged(view, scrollState);
			}
		});
		super.onAttachedToRecyclerView(recyclerView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates BlogViewHolder instances.
        bindBlog((BlogViewHolder) holder, position);
    }

	public class BlogViewHolder extends RecyclerView.ViewHolder {
	    public ImageView thumbnail;
	    public TextView title;
		public RelativeLayout parentLayout;
		public TextView description;
		public View rootView;
        Button moreButton;

		public BlogViewHolder(View v) {
	        super(v);
			rootView=v;
	        thumbnail = (ImageView) v.findViewById(R.id.image);
	        title = (TextView) v.findViewById(R.id.name);
			parentLayout=v.findViewById(R.id.lyt_parent);
			description = (TextView) v.findViewById(R.id.desc);
            moreButton = (Button) v.findViewById(R.id.more);
        }
    }

	/**
	 * A new listener is made on every bind and captures the final blog, so a recycled row's button
	 * opens the post currently bound to that row.
	 */
	public void bindBlog(final BlogViewHolder holder, int position) {
        final Blog blog = blogs.get(position);
		
		// Glide is given the application context, so the load follows the application's lifecycle
		// rather than the host screen's. The placeholder shows while the thumbnail loads.
		Glide.with(MyAppClass.getAppContext())
		.load(blog.getthumbnail_url())
		.placeholder(R.drawable.poster_placeholder)
		.into(holder.thumbnail);
		
        holder.title.setText(blog.getpost_title());
		holder.description.setText(blog.getcontent());		
		holder.moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                BlogDialog.showBlogDialog(blog.getpost_title(), blog.getcontent(), blog.getthumbnail_url(), v.getContext());
            }
        });
	}

	@Override
	public BlogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	// attachToRoot is false because RecyclerView adds the row itself. The parent is still passed
	// so that item_blog's layout params are applied.
	View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blog, parent, false);
            return new BlogViewHolder(v);
    }

}
