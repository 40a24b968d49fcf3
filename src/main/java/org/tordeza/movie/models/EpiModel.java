/*
 * Mutable bean for a single file entry. Each field is a string with a plain getter and setter,
 * except subtitleList, which starts as an empty list. Because whole objects are stored in the
 * downloads list, the field names are part of that stored form. Renaming a field can leave earlier
 * stored entries with data that no longer maps onto it.
 */
package org.tordeza.movie.models;

import java.util.ArrayList;
import java.util.List;

/**
 * One playable file (episode or movie server); also kept by Hawk in the downloads list.
 */
public class EpiModel {

    private String id;

    private String epi;

    private String seson;

    private String serial;

    /**
     * Held separately from serverType; neither value is checked against any set of allowed values
     * here.
     */
    private String video_type;

    private String streamURL;

    private String serverType;

    private String imageUrl;

    private String tumbnail;

    private String description;

    private String down;

    /**
     * Stored as a string like the other flag-like fields; this class never interprets its value.
     */
    private String ghofl;

    private String tbligh;

    private String path;

    /**
     * Starts empty so a fresh entry has a non-null list; setSubtitleList can still replace it with
     * null.
     */
    private List<SubtitleModel> subtitleList = new ArrayList<>();

    /**
     * Accessor casing follows no single rule (getid, getEpi, getvideo_type, gettumbnail), so every
     * call site must name them exactly as written.
     */
    public String getid() {
        return id;
    }

    public void setid(String id) {
        this.id = id;
    }

    public String getEpi() {
        return epi;
    }

    public void setEpi(String epi) {
        this.epi = epi;
    }

    public String getSeson() {
        return seson;
    }

    public void setSeson(String seson) {
        this.seson = seson;
    }

    public String getserial() {
        return serial;
    }

    public void setserial(String serial) {
        this.serial = serial;
    }

    public String getvideo_type() {
        return video_type;
    }

    public void setvideo_type(String video_type) {
        this.video_type = video_type;
    }

    public String getStreamURL() {
        return streamURL;
    }

    public void setStreamURL(String streamURL) {
        this.streamURL = streamURL;
    }

    public String getServerType() {
        return serverType;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String gettumbnail() {
        return tumbnail;
    }

    public void settumbnail(String tumbnail) {
        this.tumbnail = tumbnail;
    }

    public String getdescription() {
        return description;
    }

    public void setdescription(String description) {
        this.description = description;
    }

    public String getdown() {
        return down;
    }

    public void setdown(String down) {
        this.down = down;
    }

    public String getghofl() {
        return ghofl;
    }

    public void setghofl(String ghofl) {
        this.ghofl = ghofl;
    }

    public String gettbligh() {
        return tbligh;
    }

    public void settbligh(String tbligh) {
        this.tbligh = tbligh;
    }

    public String getpath() {
        return path;
    }

    public void setpath(String path) {
        this.path = path;
    }

    public List<SubtitleModel> getSubtitleList() {
        return subtitleList;
    }

    /**
     * Keeps the caller's list object itself rather than a new list.
     */
    public void setSubtitleList(List<SubtitleModel> subtitleList) {
        this.subtitleList = subtitleList;
    }
}
