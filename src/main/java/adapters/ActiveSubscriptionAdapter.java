/*
 * Reuses SubscriptionAdapter's row binding for active plans and adds only a click handler per row.
 * The context is cast to OnCancelListener once, in the constructor, so a host that does not
 * implement it fails there with a ClassCastException rather than on the first tap.
 */
package adapters;

import android.content.Context;

import java.util.List;

import app.adapters.SubscriptionAdapter;
import org.tordeza.movie.network.model.InactiveSubscription;

/**
 * Active subscriptions in the same rows as the history; tapping a row asks the host, which must
 * implement OnCancelListener, to confirm cancelling that plan.
 */
public class ActiveSubscriptionAdapter extends SubscriptionAdapter {

    public interface OnCancelListener {
        void onRenew();

        void showCancelDialog(String subscriptionName, int position);
    }

    private final List<InactiveSubscription> subscriptions;
    private final OnCancelListener listener;

    public ActiveSubscriptionAdapter(List<InactiveSubscription> list, Context context) {
        super(list, context);
        this.subscriptions = list;
        this.listener = (OnCancelListener) context;
    }

    @Override
    public void onBindViewHolder(SubscriptionViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // The host receives the position captured when the row was bound, together with that row's
        // plan title.
        holder.itemView.setOnClickListener(v -> listener.showCancelDialog(subscriptions.get(position).getPlanTitle(), position));
    }
}
