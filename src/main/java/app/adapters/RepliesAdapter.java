/*
 * Shows the replies to one comment as cards, one GetCommentsModel per row. bindReply sets the
 * author name, text and date, loads the avatar through Glide with a placeholder, and shows a
 * verified badge for admins. Unlike CommentsAdapter, it needs no particular activity as its
 * context and sets no reply, like or spoiler handling.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.tordeza.movie.R;
import org.tordeza.movie.models.GetCommentsModel;
import org.tordeza.movie.utils.MyAppClass;
import org.tordeza.movie.utils.ToastHelper;

public class RepliesAdapter extends RecyclerView.Adapter {

    private Context context;
    private List comments = new ArrayList();

    public RepliesAdapter(Context context, List commentsList) {
        // Keeps the caller's list by reference.
        comments= commentsList;
        this.context = context;
    }
    @Override
    public int getItemCount() {
        return comments.size();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Safe because onCreateViewHolder only returns ReplyViewHolder.
        bindReply((ReplyViewHolder) holder, position);
    }

    public void bindReply(ReplyViewHolder holder, int position) {
        GetCommentsModel model = (GetCommentsModel) comments.get(position);

        // Only the string "1" marks an admin. Any other value hides the badge.
        if (model.getis_admin().equals("1")) {
            holder.verifiedBadge.setVisibility(View.VISIBLE);
        }else {
            holder.verifiedBadge.setVisibility(View.GONE);
        }

        // Rebound on each bind, and the toast uses the adapter's context.
        holder.verifiedBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ToastHelper(context).showSuccessToast("ادمین تایید شده.");


            }
        });

        // The date is only written when present.
        if(model.getcomment_at()!=null)
            holder.dateView.setText( model.getcomment_at());
        holder.nameView.setText(model.getUserName());
        holder.commentsView.setText(model.getComments());
        // Loads through the application context, with the account icon shown until the image
        // arrives.
        Glide.with(MyAppClass.getAppContext())
                .load(model.getUserImgUrl())

                .placeholder(R.drawable.ic_account_circle_black)
                .into(holder.profileImage);
    }


    @Override
    public ReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_reply, parent, false);
        return new ReplyViewHolder(cardView);
    }

    public class ReplyViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private ImageView profileImage;
        private TextView commentsView;

        private TextView dateView;
        private View parentLayout;
        private ImageView verifiedBadge;

        public ReplyViewHolder(View v) {
            super(v);
            nameView = (TextView) v.findViewById(R.id.name);
            parentLayout = v.findViewById(R.id.lyt_parent);
            profileImage = (ImageView) v.findViewById(R.id.profile_img);
            dateView = (TextView) v.findViewById(R.id.date);
            commentsView = (TextView) v.findViewById(R.id.comments);
            verifiedBadge = (ImageView) v.findViewById(R.id.verified);


        }

    }
}
