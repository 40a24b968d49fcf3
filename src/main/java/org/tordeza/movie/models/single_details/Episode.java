/*
 * Describes one playable episode: its id and name, a file_type and file_url that tell the player
 * what to load, a thumbnail and its subtitles.
 */
package org.tordeza.movie.models.single_details;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;
import org.tordeza.movie.models.SubtitleModel;

/**
 * Gson model for one episode of a season.
 */
public class Episode {

    @SerializedName("episodes_id")
    private String episodesId;

    @SerializedName("episodes_name")
    private String episodesName;

    private String description;

    @SerializedName("file_type")
    private String fileType;

    @SerializedName("file_url")
    private String fileUrl;

    @SerializedName("image_url")
    private String imageUrl;

    /**
     * Uses SubtitleModel from the shared models package and not the single_details Subtitle that
     * movie files use, so episode and movie subtitles parse into different classes. The list
     * starts empty when the key is absent.
     */
    private List<SubtitleModel> subtitle = new ArrayList<>();

    public String getEpisodesId() {
        return episodesId;
    }

    public String getEpisodesName() {
        return episodesName;
    }

    public String getdescription() {
        return description;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<SubtitleModel> getSubtitle() {
        return subtitle;
    }
}
