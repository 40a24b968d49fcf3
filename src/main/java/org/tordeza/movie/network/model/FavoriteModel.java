/*
 * Holds the two strings of the reply, status and message, which Gson matches to JSON keys of the
 * same names.
 */
package org.tordeza.movie.network.model;

/**
 * Gson model for the reply to a favourite or rating change.
 */
public class FavoriteModel {

    private String status;

    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
