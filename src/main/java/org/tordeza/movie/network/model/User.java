/*
 * Holds a status and a data string next to the user's id, name, e-mail, image URL and token. Only
 * user_id and image_url are renamed; the other fields match JSON keys of the same names, and
 * gettoken reads token.
 */
package org.tordeza.movie.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a login, sign-up or e-mail check reply.
 */
public class User {

    private String status;

    private String data;

    @SerializedName("user_id")
    private String userId;

    private String name;

    private String email;

    @SerializedName("image_url")
    private String imageUrl;

    private String token;

    public String getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String gettoken() {
        return token;
    }
}
