/*
 * Public mutable string fields with no accessors, each null until the code building the item
 * assigns it.
 */
package org.tordeza.movie.models;

/**
 * One trailer page item, built from a CommonModels row.
 */
public class VideoAct {

    public String videoID;
    public String videoTitle;
    public String videoURL;
    public String ImageUrl;
    public String ActionType;
    public String ActionId;
    public String ActionUrl;
    public String ActionBtnText;
}
