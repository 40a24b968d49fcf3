package androidx.core.view;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

/**
 * Stand-in for androidx WindowCompat.
 */
public class WindowCompat {

    protected WindowCompat() {
    }

    public static void setDecorFitsSystemWindows(Window window, boolean decorFitsSystemWindows) {
        window.setDecorFitsSystemWindows(decorFitsSystemWindows);
    }

    public static WindowInsetsControllerCompat getInsetsController(Window window, View view) {
        // Ignores view and may give null; androidx's never does.
        WindowInsetsController controller = window.getInsetsController();
        return controller == null ? null : new WindowInsetsControllerCompat(controller);
    }
}
