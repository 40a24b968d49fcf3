package l0;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;

/**
 * Stand-in for androidx WindowInsetsCompat under its shrunk name (f = getInsets), over the framework insets;
 * q_2 is its Type (b = systemBars).
 */
public class w0_2 {

    private final WindowInsets insets;

    public w0_2(WindowInsets insets) {
        this.insets = insets;
    }

    WindowInsets toWindowInsets() {
        return insets;
    }

    public Insets f(int typeMask) {
        return new Insets(insets.getInsets(typeMask));
    }

    public static class q_2 {

        protected q_2() {
        }

        public static int b() {
            return WindowInsets.Type.systemBars();
        }
    }
}
