/*
 * Three raw lists shared by the whole process, null until some code assigns them.
 */
package org.tordeza.movie.utils;

import java.util.List;

public abstract class GlobalLists {
    public static List watchLater;
    public static List favorites;
    public static List history;

}
