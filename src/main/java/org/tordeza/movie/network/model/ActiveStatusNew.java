/*
 * Holds the subscription status reply as Gson fills it. The annotated fields take snake_case JSON
 * keys, while status and user_valid_id match keys of the same name. With no setters, values come
 * only from parsing.
 */
package org.tordeza.movie.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the user's subscription status.
 */
public class ActiveStatusNew {

    private String status;

    @SerializedName("package_title")
    private String packageTitle;

    @SerializedName("expire_date")
    private String expireDate;

    @SerializedName("expire_time")
    private String expire_Time;

    private String user_valid_id;

    public String getStatus() {
        return status;
    }

    public String getPackageTitle() {
        return packageTitle;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getexpire_Time() {
        return expire_Time;
    }

    public String getuser_valid_id() {
        return user_valid_id;
    }
}
