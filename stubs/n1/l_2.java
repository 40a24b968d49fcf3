package n1;

import android.content.Context;

import m1.n_2;

/**
 * Stand-in for Volley's entry point under its shrunk name; a = newRequestQueue.
 */
public class l_2 {

    public static n_2 a(Context context) {
        return new n_2();
    }
}
