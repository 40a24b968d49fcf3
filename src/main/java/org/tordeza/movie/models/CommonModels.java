/*
 * Plain mutable holder with a getter and setter per field and no validation. Every value is a
 * string, so numeric or flag fields such as imdb, isPaid or total_view are left to callers to
 * parse. Which fields are filled depends on what the row is used for, and unset strings stay null.
 * The two lists start empty rather than null.
 */
package org.tordeza.movie.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The app-wide list row: a title, a server or a trailer, filled by the screen that builds it.
 */
public class CommonModels {

    private String id;

    private String title;

    private String description;

    private String brief;

    private String imageUrl;

    private String posterUrl;

    private String videoType;

    /**
     * Stored as text; no date parsing happens in this class.
     */
    private String releaseDate;

    private String quality;

    private String imdb;

    /**
     * Kept as a string, not a boolean; the values it holds depend entirely on whoever fills the
     * row.
     */
    private String isPersian;

    private String isPaid;

    private String runtime;

    private String slug;

    private String total_view;

    /**
     * Text as received, with no unit conversion here.
     */
    private String fileSize;

    private String serverType;

    private String stremURL;

    private String tvName;

    /**
     * Starts as an empty list, so getListSub returns null only after setListSub was given null.
     */
    private List<SubtitleModel> listSub = new ArrayList<>();

    private List<EpiModel> listEpi = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Accessor casing is mixed (getdescription, getimdb, getruntime, getIsPaid), so call sites
     * must use these exact names.
     */
    public String getdescription() {
        return description;
    }

    public void setdescription(String description) {
        this.description = description;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getimdb() {
        return imdb;
    }

    public void setimdb(String imdb) {
        this.imdb = imdb;
    }

    public String getisPersian() {
        return isPersian;
    }

    public void setisPersian(String isPersian) {
        this.isPersian = isPersian;
    }

    public String getIsPaid() {
        return isPaid;
    }

    public void setIsPaid(String isPaid) {
        this.isPaid = isPaid;
    }

    public String getruntime() {
        return runtime;
    }

    public void setruntime(String runtime) {
        this.runtime = runtime;
    }

    public String getslug() {
        return slug;
    }

    public void setslug(String slug) {
        this.slug = slug;
    }

    public String gettotal_view() {
        return total_view;
    }

    public void settotal_view(String total_view) {
        this.total_view = total_view;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getServerType() {
        return serverType;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public String getStremURL() {
        return stremURL;
    }

    public void setStremURL(String stremURL) {
        this.stremURL = stremURL;
    }

    public String getTvName() {
        return tvName;
    }

    public void setTvName(String tvName) {
        this.tvName = tvName;
    }

    public List<SubtitleModel> getListSub() {
        return listSub;
    }

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to that list show
     * through here.
     */
    public void setListSub(List<SubtitleModel> listSub) {
        this.listSub = listSub;
    }

    /**
     * Same reference handling as setListSub; null is accepted too.
     */
    public void setListEpi(List<EpiModel> listEpi) {
        this.listEpi = listEpi;
    }
}
