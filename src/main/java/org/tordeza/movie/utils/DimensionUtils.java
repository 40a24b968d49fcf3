/*
 * Converts dp to pixels by multiplying by the display density and rounding. For example, 10 dp at
 * density 2.625 gives 26.25, which rounds to 26.
 */
package org.tordeza.movie.utils;

import android.content.Context;

/**
 * Unit conversion; shareText is inherited from ShareHelper.
 */
public class DimensionUtils extends ShareHelper {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
