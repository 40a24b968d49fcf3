/*
 * Holds one subscription entry: plan title, payment time, start and expiry, all kept as the
 * strings the JSON carries. SubscriptionHistory uses this same type for both its active and its
 * past lists.
 */
package org.tordeza.movie.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one subscription in the history.
 */
public class InactiveSubscription {

    @SerializedName("plan_title")
    private String planTitle;

    @SerializedName("payment_timestamp")
    private String paymentTimestamp;

    @SerializedName("start_date")
    private String startDate;

    @SerializedName("expire_date")
    private String expireDate;

    public String getPlanTitle() {
        return planTitle;
    }

    public String getPaymentTimestamp() {
        return paymentTimestamp;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getExpireDate() {
        return expireDate;
    }
}
