package com.bumptech.glide;

import android.content.Context;

/**
 * Stand-in for Glide's static entry; t = with.
 */
public class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager();
    }

    public static RequestManager t(Context context) {
        return with(context);
    }
}
