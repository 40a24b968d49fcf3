package compat;

import android.view.View;

/**
 * Stand-in for androidx ViewCompat under its real member names; the same class as l0.j0_2.
 */
public class ViewCompat extends l0.j0_2 {

    protected ViewCompat() {
    }

    public static void setOnApplyWindowInsetsListener(View view, OnApplyWindowInsetsListener listener) {
        v0(view, listener);
    }
}
