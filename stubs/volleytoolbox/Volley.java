package volleytoolbox;

import android.content.Context;

import volley.RequestQueue;

/**
 * Stand-in for Volley's entry point.
 */
public class Volley {

    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue();
    }
}
