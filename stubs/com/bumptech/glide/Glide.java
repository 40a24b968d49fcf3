package com.bumptech.glide;

import android.content.Context;

/**
 * Stand-in for Glide's static entry.
 */
public class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager();
    }
}
