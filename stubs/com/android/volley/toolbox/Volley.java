package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

/**
 * Stand-in for Volley's entry point.
 */
public class Volley {

    public static RequestQueue newRequestQueue(Context context) {
        // Context unused; Volley's queue uses it for caching.
        return new RequestQueue();
    }
}
