/*
 * Sends text to the system share chooser as a plain-text ACTION_SEND.
 */
package org.tordeza.movie.utils;

import android.app.Activity;
import android.content.Intent;

import com.orhanobut.hawk.Hawk;

import org.tordeza.movie.R;

/**
 * Text sharing through the system chooser.
 */
public class ShareHelper {

    /**
     * An empty text shares the app itself: share_body followed by the LANDING_PAGE link.
     */
    public static void shareText(Activity activity, String text) {
        // text must not be null, since isEmpty is called on it directly. The replacement message
        // opens with two line breaks, and share_body and the stored landing page are joined with
        // no separator.
        if (text.isEmpty()) {
            text = "\n\n" + activity.getString(R.string.share_body) + Hawk.<Object>get("LANDING_PAGE");
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, "Share using"));
    }
}
