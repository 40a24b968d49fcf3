/*
 * Splits the user's subscriptions into the active_subscription and inactive_subscription lists,
 * both holding InactiveSubscription entries. Each list starts empty, so a reply missing either key
 * leaves an empty list rather than null.
 */
package org.tordeza.movie.network.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson model for the user's active and past subscriptions.
 */
public class SubscriptionHistory {

    @SerializedName("active_subscription")
    private List<InactiveSubscription> activeSubscription = new ArrayList<>();

    @SerializedName("inactive_subscription")
    private List<InactiveSubscription> inactiveSubscription = new ArrayList<>();

    public List<InactiveSubscription> getActiveSubscription() {
        return activeSubscription;
    }

    public List<InactiveSubscription> getInactiveSubscription() {
        return inactiveSubscription;
    }
}
