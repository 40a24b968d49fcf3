/*
 * Describes one entry inside a Slider: display text and an image, plus an action_type, action_id
 * and action_url that callers use to decide what the entry opens. It also carries optional button
 * text and a date.
 */
package org.tordeza.movie.models.home_content;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one slide, trailer or notification.
 */
public class Slide {

    private String id;

    private String title;

    private String description;

    @SerializedName("image_link")
    private String imageLink;

    /**
     * The action fields are kept as raw strings. This class sets no rule on which action types
     * exist, and a missing key reads as null.
     */
    @SerializedName("action_type")
    private String actionType;

    @SerializedName("action_id")
    private String actionId;

    @SerializedName("action_url")
    private String actionUrl;

    @SerializedName("action_btn_text")
    private String actionBtnText;

    /**
     * The date is held as the server's string, with no parsing or time-zone handling.
     */
    private String date;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getActionType() {
        return actionType;
    }

    public String getActionId() {
        return actionId;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getActionBtnText() {
        return actionBtnText;
    }

    public String getdate() {
        return date;
    }
}
