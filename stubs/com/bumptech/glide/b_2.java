package com.bumptech.glide;

import android.app.Activity;

/**
 * Stand-in for Glide under its shrunk name; u = with(Activity).
 */
public class b_2 extends Glide {

    public static RequestManager u(Activity activity) {
        return with(activity);
    }
}
