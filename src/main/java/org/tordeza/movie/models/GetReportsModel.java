/*
 * Gson fills each field from a JSON key with the same name, as no SerializedName is used. Every
 * value, date and status included, stays a string, and a missing key leaves its getter returning
 * null.
 */
package org.tordeza.movie.models;

/**
 * Gson model for one of the user's reports.
 */
public class GetReportsModel {

    private String name;

    private String date;

    private String message;

    private String admin_reply;

    private String status;

    private String video_id;

    private String video_type;

    public String getname() {
        return name;
    }

    public String getdate() {
        return date;
    }

    public String getmessage() {
        return message;
    }

    public String getadmin_reply() {
        return admin_reply;
    }

    public String getstatus() {
        return status;
    }

    public String getvideo_id() {
        return video_id;
    }

    public String getvideo_type() {
        return video_type;
    }
}
