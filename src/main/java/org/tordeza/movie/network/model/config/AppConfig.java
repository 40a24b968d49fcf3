package org.tordeza.movie.network.model.config;

import k9.a_2;
import k9.c_2;

/**
 * Every field starts null, and the no-argument constructor assigns nothing. Most fields have no
 * setter here, so after construction only menu, login_limit and the four Boolean flags can be
 * changed through this class.
 */
public class AppConfig {

    @c_2("downloads_link")
    @a_2
    private String downloads_link;

    @c_2("vlc_download_link")
    @a_2
    private String vlc_download_link;

    @c_2("mx_download_link")
    @a_2
    private String mx_download_link;

    @c_2("adm_download_link")
    @a_2
    private String adm_download_link;

    @c_2("shop_site_url")
    @a_2
    private String shop_site_url;

    @c_2("website_url")
    @a_2
    private String website_url;

    @c_2("support_type")
    @a_2
    private String support_type;

    @c_2("support_link")
    @a_2
    private String support_link;

    @c_2("video_not_played")
    @a_2
    private String video_not_played;

    @c_2("trailer_not_played")
    @a_2
    private String trailer_not_played;

    @c_2("login_limit")
    @a_2
    private String login_limit;

    @c_2("userrequests_access")
    @a_2
    private String userrequests_access;

    @c_2("ads_title_text")
    @a_2
    private String ads_title_text;

    @c_2("app_vpn_text")
    @a_2
    private String app_vpn_text;

    /**
     * ip_check_enable and free_sub_enable are held as String, not Boolean, so callers get text to
     * compare and cannot unbox them.
     */
    @c_2("ip_check_enable")
    @a_2
    private String ip_check_enable;

    @c_2("ads_more_text")
    @a_2
    private String ads_more_text;

    @c_2("seratch_title_text")
    @a_2
    private String seratch_title_text;

    @c_2("free_sub_enable")
    @a_2
    private String free_sub_enable;

    @c_2("free_sub_edu_link")
    @a_2
    private String free_sub_edu_link;

    /**
     * The four flags from here down are boxed Booleans and can be null. Unboxing one into a
     * primitive boolean without a null check throws NullPointerException.
     */
    @c_2("mandatory_login")
    @a_2
    private Boolean mandatoryLogin;

    @c_2("genre_visible")
    @a_2
    private Boolean genreVisible;

    @c_2("country_visible")
    @a_2
    private Boolean countryVisible;

    @c_2("program_guide_enable")
    @a_2
    private Boolean programGuideEnable;

    @c_2("menu")
    @a_2
    private String menu;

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
     * Returns null when no value was ever assigned, which is different from false.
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
     * Stores the text as given, null included, with no parsing or check.
     */
    public void setlogin_limit(String login_limit) {
        this.login_limit = login_limit;
    }

    /**
     * Accepts null, so a later getMandatoryLogin can return null again after a value was set.
     */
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
