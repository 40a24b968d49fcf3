/*
 * Holds one subtitle's language and file url, parsed from a movie file's subtitle array.
 */
package org.tordeza.movie.models.single_details;

/**
 * Gson model for a subtitle of a movie file.
 */
public class Subtitle {

    private String language;

    private String url;

    public String getLanguage() {
        return language;
    }

    public String getUrl() {
        return url;
    }
}
