/*
 * Setter-driven holder that GenreAdapter reads through getName and getList; id, image and
 * description have no getters here.
 */
package org.tordeza.movie.models;

import java.util.ArrayList;
import java.util.List;

/**
 * One genre row of the home screen with its titles.
 */
public class GenreModel {

    private String id;

    private String name;

    private String image;

    private String description;

    /**
     * Starts empty, so a genre with no titles binds an empty horizontal list; setList may still
     * replace it with null.
     */
    private List<CommonModels> list = new ArrayList<>();

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setimage(String image) {
        this.image = image;
    }

    public void setdescription(String description) {
        this.description = description;
    }

    public List<CommonModels> getList() {
        return list;
    }

    public void setList(List<CommonModels> list) {
        this.list = list;
    }
}
