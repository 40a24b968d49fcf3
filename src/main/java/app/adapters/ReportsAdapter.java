/*
 * Binds GetReportsModel reports to cards. Each card shows the sender name and a prefixed date.
 * Optional request text and support reply appear with colored labels. A button opens the linked
 * video in DetailsActivity, and one of three status views appears with a matching icon. The list
 * is kept by reference, so after the caller changes it, refresh() redraws every row;
 * onBindViewHolder casts the holder and delegates to bindReport.
 */
package app.adapters;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.tordeza.movie.DetailsActivity;
import org.tordeza.movie.R;
import org.tordeza.movie.models.GetReportsModel;

public class ReportsAdapter extends RecyclerView.Adapter {

    /**
     * The empty list is replaced by the constructor's argument. Every element must be a
     * GetReportsModel.
     */
    private List items = new ArrayList<>();

    private Context context;

    public ReportsAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
    }

    public class ReportViewHolder extends RecyclerView.ViewHolder {

        ImageView verifiedImage;
        private TextView nameView;
        private TextView dateView;
        private TextView messageView;
        private TextView statusView;
        private TextView status2View;
        private TextView status3View;
        private TextView adminReplyView;
        Button showButton;

        public ReportViewHolder(View v) {
            super(v);
            showButton = v.findViewById(R.id.show);
            nameView = (TextView) v.findViewById(R.id.name);
            dateView = (TextView) v.findViewById(R.id.date);
            messageView = (TextView) v.findViewById(R.id.message);
            statusView = (TextView) v.findViewById(R.id.status);
            adminReplyView = (TextView) v.findViewById(R.id.admin_reply);
            verifiedImage = v.findViewById(R.id.verified);
            status2View = (TextView) v.findViewById(R.id.status2);
            status3View = (TextView) v.findViewById(R.id.status3);
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * notifyDataSetChanged rebinds every visible row; it is how edits to the shared list reach the
     * screen.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReportsAdapter.ReportViewHolder viewHolder = (ReportsAdapter.ReportViewHolder) holder;
        bindReport(viewHolder, position);
    }


    public void bindReport(ReportsAdapter.ReportViewHolder holder, int pos) {
        GetReportsModel report = (GetReportsModel) items.get(pos);
        holder.nameView.setText(report.getname());
        holder.dateView.setText("تاریخ : "+report.getdate());

        // The label before the reply text is colored
        if (report.getadmin_reply() != null && !report.getadmin_reply().equals("")){
            String last = "پاسخ پشتیبانی : "+report.getadmin_reply();
            Spannable wordWithColor = new SpannableString(last);
            // Span 0..15 covers the reply label up to and including its colon, leaving the
            // following space and the reply in the default color. The label is always present, so
            // the string has at least 16 characters and the span end stays in range even for a
            // one-character reply.
            wordWithColor.setSpan(new ForegroundColorSpan(Color.GREEN), 0, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.adminReplyView.setText(wordWithColor, TextView.BufferType.SPANNABLE);
            holder.adminReplyView.setVisibility(View.VISIBLE);
        }else {
            holder.adminReplyView.setVisibility(View.GONE);
        }
        // As with the reply, a null or empty message hides the view, which also clears what a
        // recycled holder showed.
        if (report.getmessage() != null && !report.getmessage().equals("")){
            String last = "متن درخواست : "+report.getmessage();
            Spannable wordWithColor = new SpannableString(last);
            // Here the label's colon ends at index 13, so 0..13 colors the label and leaves the
            // space and the message uncolored.
            wordWithColor.setSpan(new ForegroundColorSpan(Color.CYAN), 0, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.messageView.setText(wordWithColor, TextView.BufferType.SPANNABLE);
            holder.messageView.setVisibility(View.VISIBLE);
        }else {
            holder.messageView.setVisibility(View.GONE);
        }
        // A video id of "0" means there is no linked video, so the button is hidden and no click
        // listener is set. getvideo_id() must not be null.
        if (!report.getvideo_id().equals("0")){
           holder.showButton.setVisibility(View.VISIBLE);
           holder.showButton.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   // The listener captures this bind's report, so a tap opens the video of the row
                   // it was set for.
                   Intent intent = new Intent(context, DetailsActivity.class);
                   intent.putExtra("vType", report.getvideo_type());
                   intent.putExtra("id", report.getvideo_id());
                   // NEW_TASK lets a non-Activity context start the screen. CLEAR_TOP brings a
                   // DetailsActivity already in the task to the top by finishing the activities
                   // above it.
                   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                   Bundle bndlanimation =
                           ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left,R.anim.slide_out_right ).toBundle();
                   context.startActivity(intent, bndlanimation);
               }


           });

        } else {
            // The button is only hidden here. A listener from an earlier bind stays attached, but
            // a GONE view receives no taps.
            holder.showButton.setVisibility(View.GONE);
        }

        // getstatus() must be non-null. "progress" and "confirmed" each get their own view and
        // icon; every other value falls to the third view.
        if (report.getstatus().equals("progress")){
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText("در حال بررسی");
            holder.status3View.setVisibility(View.GONE);
            holder.status2View.setVisibility(View.GONE);
            holder.verifiedImage.setImageResource(R.drawable.ic_baseline_new_releases_24);
        }else if (report.getstatus().equals("confirmed")) {
            // Each branch sets all three status views, since a recycled holder may still show
            // another status.
            holder.status2View.setVisibility(View.VISIBLE);
            holder.status2View.setText("قرار گرفت");
            holder.statusView.setVisibility(View.GONE);
            holder.status3View.setVisibility(View.GONE);
            holder.verifiedImage.setImageResource(R.drawable.ic_baseline_verified_green);
        }else {
            holder.status3View.setVisibility(View.VISIBLE);
            // Within the third view, "notvalid" gets its own text and any other status gets the
            // generic one.
            if (report.getstatus().equals("notvalid")){
                holder.status3View.setText("اطلاعات اشتباه است");
            }else {
                holder.status3View.setText("رد شد");
            }
            holder.status2View.setVisibility(View.GONE);
            holder.statusView.setVisibility(View.GONE);
            holder.verifiedImage.setImageResource(R.drawable.ic_baseline_cancel_24);
        }
    }

    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, because RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_report,parent,false);
        return new ReportsAdapter.ReportViewHolder(v);
    }


}
