package compat;

import android.view.WindowInsets;

/**
 * Stand-in for androidx WindowInsetsCompat under its real name; the same class as l0.w0_2.
 */
public class WindowInsetsCompat extends l0.w0_2 {

    public WindowInsetsCompat(WindowInsets insets) {
        super(insets);
    }

    public static class Type extends l0.w0_2.q_2 {

        protected Type() {
        }
    }
}
