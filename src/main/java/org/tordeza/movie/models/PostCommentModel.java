/*
 * Gson fills status and message from keys of the same name; either stays null when the reply omits
 * it.
 */
package org.tordeza.movie.models;

/**
 * Gson model for the reply to a posted comment.
 */
public class PostCommentModel {

    private String status;

    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
