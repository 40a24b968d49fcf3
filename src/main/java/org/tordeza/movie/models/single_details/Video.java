/*
 * Describes one playable movie file or server entry: a label and sublabel for display, file_type
 * and file_url for the player, an optional stream_key and its subtitles.
 */
package org.tordeza.movie.models.single_details;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson model for one movie file or server.
 */
public class Video {

    @SerializedName("video_file_id")
    private String videoFileId;

    private String label;

    private String sublabel;

    @SerializedName("file_type")
    private String fileType;

    @SerializedName("file_url")
    private String fileUrl;

    /**
     * Passed through exactly as received; nothing here checks it.
     */
    @SerializedName("stream_key")
    private String streamKey;

    /**
     * Starts empty, so a file with no subtitle key gives an empty list.
     */
    private List<Subtitle> subtitle = new ArrayList<>();

    public String getVideoFileId() {
        return videoFileId;
    }

    public String getLabel() {
        return label;
    }

    public String getsublabel() {
        return sublabel;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getStreamKey() {
        return streamKey;
    }

    public List<Subtitle> getSubtitle() {
        return subtitle;
    }
}
