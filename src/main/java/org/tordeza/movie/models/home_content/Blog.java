/*
 * Holds a post's title, body and thumbnail. These fields have no @SerializedName, so each field
 * name is itself the JSON key and must stay spelled as it is.
 */
package org.tordeza.movie.models.home_content;

/**
 * Gson model for a blog post.
 */
public class Blog {

    private String post_title;

    private String content;

    private String thumbnail_url;

    public String getpost_title() {
        return post_title;
    }

    public String getcontent() {
        return content;
    }

    public String getthumbnail_url() {
        return thumbnail_url;
    }
}
