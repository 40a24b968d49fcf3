/*
 * Shows a list of comment models in a RecyclerView, filling one card per entry. onCreateViewHolder
 * inflates the card and caches the hosting DetailsActivity, and bindComment fills the card from
 * the GetCommentsModel at that position. Cards are styled from the model's string flags ("1" or
 * "0") and from the current user's id in PrefsStore. Tapping the reply count hands the comment
 * back to the activity through showCommentReplies, so the adapter must be created with a
 * DetailsActivity as its context.
 */
package app.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.tordeza.movie.DetailsActivity;
import org.tordeza.movie.R;
import org.tordeza.movie.models.GetCommentsModel;
import org.tordeza.movie.utils.MyAppClass;
import org.tordeza.movie.utils.PrefsStore;
import org.tordeza.movie.utils.ToastHelper;

public class CommentsAdapter extends RecyclerView.Adapter {

    private Context context;
    private List comments = new ArrayList();

    public CommentsAdapter(Context context, List commentsList) {
        // The caller's list is stored by reference, so items the caller adds or removes show up
        // here after the adapter is notified.
        comments= commentsList;
        this.context = context;
    }
    @Override
    public int getItemCount() {
        return comments.size();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CommentViewHolder instances.
        bindComment((CommentViewHolder) holder, position);
    }

    /**
     * Overwritten by every onCreateViewHolder call. Inside bindComment the parameter of the same
     * name hides this field, so each listener acts on the card it was bound to.
     */
    CommentViewHolder holder ;
    DetailsActivity detailsActivity;
    View cardView;
    public void bindComment(CommentViewHolder holder, int position) {
        // Final because the reply click listener below reads its video and comment ids.
        final GetCommentsModel model = (GetCommentsModel) comments.get(position);

        // The reply count comes first, followed by a fixed label.
        holder.replayView.setText(model.getReplyId()+" پاسخ ");
        holder.nameView.setText(model.getUserName());
        holder.commentsView.setText(model.getComments());
        if(model.getcomment_at()!=null)
            holder.dateView.setText( model.getcomment_at());

        // Highlight the current user's own comments
        PrefsStore pr=new PrefsStore(context);
        // The logged-in user's id. When it is null or empty, neither border drawable is applied.
        String currentUserId = pr.getString("USER_COLUMN_USER_ID");
        if (currentUserId != null) {
            if (!currentUserId.equals("")) {
                if (currentUserId.equals(model.getUserId())) {
                    holder.backLayout.setBackground(context.getResources().getDrawable(R.drawable.dialog_radiusa_strok3));

                } else {
                    holder.backLayout.setBackground(context.getResources().getDrawable(R.drawable.dialog_radiusa_strok));


                }
            }
        }
        // "0" shows a thumb-down, "1" a thumb-up, and any other value hides the icon.
        if(model.getis_liked().equals("0")) {
            holder.likedIcon.setVisibility(View.VISIBLE);
            holder.likedIcon.setImageResource(R.drawable.thumb_down);
        }else if(model.getis_liked().equals("1")) {
            holder.likedIcon.setVisibility(View.VISIBLE);
            holder.likedIcon.setImageResource(R.drawable.thumb_up);
        }else{
            holder.likedIcon.setVisibility(View.GONE);
        }
        // When spoil is "1", the spoiler overlay covers the comment text until showButton is
        // pressed. A reused holder gets back the opacity an earlier reveal faded out.
        if (model.getspoil().equals("1")) {
            holder.spoilLayout.setAlpha(1f);
            holder.spoilLayout.setVisibility(View.VISIBLE);
        }else{
            holder.spoilLayout.setVisibility(View.GONE);


        }

        if (model.getis_subscriber().equals("1")) {
            holder.subscriberBadge.setVisibility(View.VISIBLE);
        }else{
            holder.subscriberBadge.setVisibility(View.GONE);
        }
        // Set on every bind, so a reused card never keeps the listener of its previous comment.
        // The overlay fades to alpha 0 over 500 ms and is set to GONE only when the animation
        // ends.
        holder.showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    holder.spoilLayout.animate()
                            .alpha(0.0f)
                            .setDuration(500)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {

                                    holder.spoilLayout.setVisibility(View.GONE);
                                }
                            });
            }
        });


        // Admins get the verified badge, and tapping it shows a confirmation toast.
        if (model.getis_admin().equals("1")) {
            holder.verifiedBadge.setVisibility(View.VISIBLE);
        }else {
            holder.verifiedBadge.setVisibility(View.GONE);
        }

        holder.verifiedBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ToastHelper(context).showSuccessToast("ادمین تایید شده.");


            }
        });
        // Loads through the application context, so the request is not tied to the activity's
        // lifecycle. The account placeholder shows until the image arrives.
        Glide.with(MyAppClass.getAppContext())
                .load(model.getUserImgUrl())

                .placeholder(R.drawable.ic_account_circle_black)
                .into(holder.profileImage);


        holder.replayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Skips the call while the activity is finishing, so a late tap does not open the
                // replies list.
                if (!detailsActivity.isFinishing())
                    detailsActivity.showCommentReplies(model.getVideosId(),model.getCommentsId());

            }
        });
    }


    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Throws ClassCastException unless the adapter was built with a DetailsActivity.
        detailsActivity=(DetailsActivity)context;
        cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_comment, parent, false);
        holder = new CommentViewHolder(cardView);
        return holder;
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private ImageView profileImage;
        private TextView commentsView;
        private TextView replayView;
        private TextView dateView;

        private ImageView likedIcon;
        private ImageView subscriberBadge;
        private ImageView verifiedBadge;
        RelativeLayout spoilLayout;
        Button showButton;
        LinearLayout backLayout;


        public CommentViewHolder(View v) {
            super(v);
            nameView = (TextView) v.findViewById(R.id.name);

            profileImage = (ImageView) v.findViewById(R.id.profile_img);
            dateView = (TextView) v.findViewById(R.id.date);
            commentsView = (TextView) v.findViewById(R.id.comments);
          replayView = (TextView) v.findViewById(R.id.tv_replay);
            verifiedBadge = (ImageView) v.findViewById(R.id.verified);
            spoilLayout=(RelativeLayout)v.findViewById(R.id.spoil);

            showButton=(Button) v.findViewById(R.id.show);
            likedIcon = (ImageView) v.findViewById(R.id.liked_comment);
            subscriberBadge = (ImageView) v.findViewById(R.id.subscriber_badge);
            backLayout=(LinearLayout)v.findViewById(R.id.back);


        }

    }
}
