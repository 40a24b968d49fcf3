/*
 * Loaded once, on first use of the class, which needs MyAppClass's context to exist already;
 * Arrays.asList makes the list fixed-size.
 */
package org.tordeza.movie;

import org.tordeza.movie.utils.MyAppClass;

import java.util.Arrays;
import java.util.List;

/**
 * The built-in server mirrors, read from the string-array resource mirror_urls.
 */
public class MirrorHosts {

    public static List<String> mirrorUrls = Arrays.asList(MyAppClass.getAppContext().getResources().getStringArray(R.array.mirror_urls));
}
