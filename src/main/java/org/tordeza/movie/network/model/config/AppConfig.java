/*
 * Holds app-wide settings read from a JSON object: Gson fills each field from the key named in its
 * @SerializedName annotation, and the getters hand the values out unchanged. Most values stay as
 * the text the JSON gave, including on/off switches such as ip_check_enable and free_sub_enable,
 * while four login and visibility switches are boxed Booleans. Only menu, login_limit and the four
 * Boolean fields have setters, so the rest can be set only through deserialization. A key missing
 * from the JSON leaves its field null.
 */
package org.tordeza.movie.network.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppConfig {

    @SerializedName("downloads_link")
    @Expose
    private String downloads_link;

    @SerializedName("vlc_download_link")
    @Expose
    private String vlc_download_link;

    @SerializedName("mx_download_link")
    @Expose
    private String mx_download_link;

    @SerializedName("adm_download_link")
    @Expose
    private String adm_download_link;

    @SerializedName("shop_site_url")
    @Expose
    private String shop_site_url;

    @SerializedName("website_url")
    @Expose
    private String website_url;

    @SerializedName("support_type")
    @Expose
    private String support_type;

    @SerializedName("support_link")
    @Expose
    private String support_link;

    @SerializedName("video_not_played")
    @Expose
    private String video_not_played;

    @SerializedName("trailer_not_played")
    @Expose
    private String trailer_not_played;

    @SerializedName("login_limit")
    @Expose
    private String login_limit;

    @SerializedName("userrequests_access")
    @Expose
    private String userrequests_access;

    @SerializedName("ads_title_text")
    @Expose
    private String ads_title_text;

    @SerializedName("app_vpn_text")
    @Expose
    private String app_vpn_text;

    /**
     * This switch arrives as a string rather than a Boolean, so callers must compare its text
     * instead of testing it as a flag.
     */
    @SerializedName("ip_check_enable")
    @Expose
    private String ip_check_enable;

    @SerializedName("ads_more_text")
    @Expose
    private String ads_more_text;

    @SerializedName("seratch_title_text")
    @Expose
    private String seratch_title_text;

    @SerializedName("free_sub_enable")
    @Expose
    private String free_sub_enable;

    @SerializedName("free_sub_edu_link")
    @Expose
    private String free_sub_edu_link;

    /**
     * The field is boxed rather than primitive, so an absent key leaves null, and unboxing that
     * into a boolean throws NullPointerException; callers need a null check first.
     */
    @SerializedName("mandatory_login")
    @Expose
    private Boolean mandatoryLogin;

    @SerializedName("genre_visible")
    @Expose
    private Boolean genreVisible;

    @SerializedName("country_visible")
    @Expose
    private Boolean countryVisible;

    @SerializedName("program_guide_enable")
    @Expose
    private Boolean programGuideEnable;

    /**
     * The menu value is kept as raw text, and no parsing of it happens in this class.
     */
    @SerializedName("menu")
    @Expose
    private String menu;

    /**
     * Gson can create the object through this no-argument constructor, so every field starts null
     * until the JSON values are copied in.
     */
    public AppConfig() {
    }

    public String getMenu() {
        return menu;
    }

    public String getdownloads_link() {
        return downloads_link;
    }

    public String getvlc_download_link() {
        return vlc_download_link;
    }

    public String getmx_download_link() {
        return mx_download_link;
    }

    public String getadm_download_link() {
        return adm_download_link;
    }

    public String getshop_site_url() {
        return shop_site_url;
    }

    public String getwebsite_url() {
        return website_url;
    }

    public String getsupport_type() {
        return support_type;
    }

    public String getsupport_link() {
        return support_link;
    }

    public String getvideo_not_played() {
        return video_not_played;
    }

    public String gettrailer_not_played() {
        return trailer_not_played;
    }

    public String getlogin_limit() {
        return login_limit;
    }

    public String getuserrequests_access() {
        return userrequests_access;
    }

    public String getads_title_text() {
        return ads_title_text;
    }

    public String getapp_vpn_text() {
        return app_vpn_text;
    }

    public String getip_check_enable() {
        return ip_check_enable;
    }

    public String getads_more_text() {
        return ads_more_text;
    }

    public String getseratch_title_text() {
        return seratch_title_text;
    }

    public String getfree_sub_enable() {
        return free_sub_enable;
    }

    public String getfree_sub_edu_link() {
        return free_sub_edu_link;
    }

    /**
     * The result is null when the JSON lacked mandatory_login, not false.
     */
    public Boolean getMandatoryLogin() {
        return mandatoryLogin;
    }

    public Boolean getGenreVisible() {
        return genreVisible;
    }

    public Boolean getCountryVisible() {
        return countryVisible;
    }

    public Boolean getProgramGuideEnable() {
        return programGuideEnable;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }

    /**
     * This setter replaces the deserialized login_limit, and the new value stays a string like the
     * original.
     */
    public void setlogin_limit(String login_limit) {
        this.login_limit = login_limit;
    }

    public void setMandatoryLogin(Boolean mandatoryLogin) {
        this.mandatoryLogin = mandatoryLogin;
    }

    public void setGenreVisible(Boolean genreVisible) {
        this.genreVisible = genreVisible;
    }

    public void setCountryVisible(Boolean countryVisible) {
        this.countryVisible = countryVisible;
    }

    public void setProgramGuideEnable(Boolean programGuideEnable) {
        this.programGuideEnable = programGuideEnable;
    }

}
