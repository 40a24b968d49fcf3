/*
 * Asks ConnectivityManager for the active network and reports true only when one exists and is
 * connected. isOnline and isNetworkAvailable call the same check, so all three always agree. The
 * context passed in is held for the checker's whole life.
 */
package org.tordeza.movie.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * One connectivity check under the three names the screens use.
 */
public class NetworkChecker {

    private final Context context;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isOnline() {
        return isConnected();
    }

    public boolean isNetworkAvailable() {
        return isConnected();
    }
}
