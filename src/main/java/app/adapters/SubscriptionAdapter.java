package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.tordeza.movie.R;
import org.tordeza.movie.network.model.InactiveSubscription;

/**
 * Lists inactive subscriptions, one row each, numbered from 1.
 */
public class SubscriptionAdapter extends RecyclerView.Adapter<SubscriptionAdapter.SubscriptionViewHolder> {

    private List<InactiveSubscription> subscriptions;
    private Context context;

    /**
     * Arguments come list first, then context, which is the reverse of the other adapters here.
     */
    public SubscriptionAdapter(List<InactiveSubscription> list, Context context) {
        this.subscriptions = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.subscriptions.size();
    }

    public class SubscriptionViewHolder extends RecyclerView.ViewHolder {
    TextView serialText;
    TextView planText;
    TextView purchaseText;
    TextView startText;
    TextView expireText;

        public SubscriptionViewHolder(View itemView) {
        super(itemView);
        serialText = (TextView) itemView.findViewById(R.id.serial_no_tv);
        planText = (TextView) itemView.findViewById(R.id.plan_tv);
        purchaseText = (TextView) itemView.findViewById(R.id.purchase_date_tv);
        startText = (TextView) itemView.findViewById(R.id.from_tv);
        expireText = (TextView) itemView.findViewById(R.id.to_tv);
        }
    }

    @Override
    public void onBindViewHolder(SubscriptionViewHolder holder, int position) {
        bindSubscription(holder, position);
    }

    /**
     * Binds subscription data to the views in the ViewHolder.
     * Sets subscription details like serial number, plan title, purchase date, start date and expiration date based on the provided position.
     *
     * @param holder The ViewHolder containing the views to bind the data to
     * @param position The position of the subscription item in the list
     */
    public void bindSubscription(SubscriptionViewHolder holder, final int position) {
        // A null entry is skipped without throwing.
        InactiveSubscription subscription = (InactiveSubscription) this.subscriptions.get(position);
        if (subscription != null) {
            // Serial numbers are one-based: position 0 shows 1.
            holder.serialText.setText(String.valueOf(position + 1));
            holder.planText.setText(subscription.getPlanTitle());
            // The timestamp and dates are shown exactly as the model supplies them, with no
            // formatting.
            holder.purchaseText.setText(subscription.getPaymentTimestamp());
            holder.startText.setText(subscription.getStartDate());
            holder.expireText.setText(subscription.getExpireDate());
        }
    }

    @Override
    public SubscriptionViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return new SubscriptionViewHolder(
        LayoutInflater.from(this.context).inflate(R.layout.subscription_layout, parent, false));
    }
}
