/*
 * Mutable bean filled only through setters. url can be set but has no getter, so only id, name and
 * imageUrl are ever read back from this class.
 */
package org.tordeza.movie.models;

/**
 * One cast row of the details screen, built from a single_details.Cast.
 */
public class CastCrew {

    private String id;

    private String name;

    private String url;

    private String imageUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
