/*
 * Holds one extra media source as read from JSON by Gson: each private field is filled from the
 * key named in its SerializedName, and @Expose marks it for Gson setups that skip unannotated
 * fields. The getters and setters only read and write these fields, with no checks, so a field
 * stays null when its key is absent.
 */
package org.tordeza.movie.models.single_details_tv;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdditionalMediaSource {

    @Expose
    @SerializedName("label")
    private String label;

    @Expose
    @SerializedName("live_tv_id")
    private String liveTvId;

    @Expose
    @SerializedName("source")
    private String source;

    @Expose
    @SerializedName("stream_key")
    private String streamKey;

    @Expose
    @SerializedName("url")
    private String url;


    public String getLabel() {
        return label;
    }


    public String getLiveTvId() {
        return liveTvId;
    }


    public String getSource() {
        return source;
    }


    public String getStreamKey() {
        return streamKey;
    }


    public String getUrl() {
        return url;
    }

    public void setLabel(String label) {
        this.label = label;
    }


    public void setLiveTvId(String liveTvId) {
        this.liveTvId = liveTvId;
    }


    public void setSource(String source) {
        this.source = source;
    }


    public void setStreamKey(String streamKey) {
        this.streamKey = streamKey;
    }


    public void setUrl(String url) {
        this.url = url;
    }
}
