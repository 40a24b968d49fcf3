package l0;

import android.view.View;

/**
 * Stand-in for androidx ViewCompat under its shrunk name; v0 = setOnApplyWindowInsetsListener.
 */
public class j0_2 {

    protected j0_2() {
    }

    public static void v0(View view, OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener == null ? null
                : (v, insets) -> listener.a(v, new w0_2(insets)).toWindowInsets());
    }

    public interface OnApplyWindowInsetsListener {
        w0_2 a(View v, w0_2 insets);
    }
}
