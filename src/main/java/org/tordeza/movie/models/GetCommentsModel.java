/*
 * Read-only Gson model whose fields are set from JSON by reflection. SerializedName maps
 * snake_case keys onto camelCase fields; fields without the annotation must match their key
 * exactly. Every value, including flags such as is_admin or spoil, arrives as a string.
 */
package org.tordeza.movie.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one comment or reply.
 */
public class GetCommentsModel {

    @SerializedName("comments_id")
    private String commentsId;

    @SerializedName("videos_id")
    private String videosId;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("user_name")
    private String userName;

    @SerializedName("user_img_url")
    private String userImgUrl;

    private String comments;

    /**
     * Filled from the JSON key reply_id, and left null whenever that key is absent.
     */
    @SerializedName("reply_id")
    private String replyId;

    private String comment_at;

    private String is_admin;

    private String is_liked;

    private String is_subscriber;

    private String spoil;

    public String getCommentsId() {
        return commentsId;
    }

    public String getVideosId() {
        return videosId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImgUrl() {
        return userImgUrl;
    }

    public String getComments() {
        return comments;
    }

    public String getReplyId() {
        return replyId;
    }

    public String getcomment_at() {
        return comment_at;
    }

    public String getis_admin() {
        return is_admin;
    }

    public String getis_liked() {
        return is_liked;
    }

    public String getis_subscriber() {
        return is_subscriber;
    }

    public String getspoil() {
        return spoil;
    }
}
