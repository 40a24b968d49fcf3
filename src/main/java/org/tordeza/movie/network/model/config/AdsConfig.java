/*
 * Holds the AdMob app id and banner unit id as plain strings. There are no defaults, so both are
 * null when their keys are absent.
 */
package org.tordeza.movie.network.model.config;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the ad settings.
 */
public class AdsConfig {

    @SerializedName("admob_app_id")
    private String admobAppId;

    @SerializedName("admob_banner_ads_id")
    private String admobBannerAdsId;

    public String getAdmobAppId() {
        return admobAppId;
    }

    public String getAdmobBannerAdsId() {
        return admobBannerAdsId;
    }
}
