/*
 * Gathers the configuration reply into four nested sections, each its own Gson model, plus three
 * lists. A nested section is null when its key is missing. The lists are raw List, so Gson fills
 * them with its default shapes, typically maps for JSON objects, and callers cast the elements
 * themselves.
 */
package org.tordeza.movie.network.model.config;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Gson model for the app configuration.
 */
public class Configuration {

    @SerializedName("app_config")
    private AppConfig appConfig;

    @SerializedName("payment_config")
    private PaymentConfig paymentConfig;

    @SerializedName("apk_version_info")
    private ApkUpdateInfo apkUpdateInfo;

    @SerializedName("ads_config")
    private AdsConfig adsConfig;

    private List genre;

    private List country;

    @SerializedName("tv_category")
    private List tvCategory;

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public PaymentConfig getPaymentConfig() {
        return paymentConfig;
    }

    public ApkUpdateInfo getApkUpdateInfo() {
        return apkUpdateInfo;
    }

    public AdsConfig getAdsConfig() {
        return adsConfig;
    }

    public List getGenre() {
        return genre;
    }

    public List getCountry() {
        return country;
    }

    public List getTvCategory() {
        return tvCategory;
    }
}
