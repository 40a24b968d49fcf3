/*
 * Plain pair of strings with getters and setters; nothing checks that language or url is non-null
 * or well formed.
 */
package org.tordeza.movie.models;

/**
 * One subtitle track: language and file URL (also parsed from an episode's "subtitle" list).
 */
public class SubtitleModel {

    private String language;

    private String url;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
