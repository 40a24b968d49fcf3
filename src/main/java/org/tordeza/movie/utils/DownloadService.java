/*
 * onHandleIntent receives each intent given to this service and returns at once without reading
 * it.
 */
package org.tordeza.movie.utils;

import android.content.Intent;

/**
 * The concrete service DetailsActivity starts beside each DownloadManager request. DownloadManager
 * does the download, so there is nothing left to handle here.
 */
public class DownloadService extends BaseIntentService {

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
