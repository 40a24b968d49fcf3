package l0;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

/**
 * Stand-in for androidx WindowCompat under its shrunk name: b = setDecorFitsSystemWindows,
 * a = getInsetsController.
 */
public class v0_2 {

    protected v0_2() {
    }

    public static void b(Window window, boolean decorFitsSystemWindows) {
        window.setDecorFitsSystemWindows(decorFitsSystemWindows);
    }

    public static v1_2 a(Window window, View view) {
        WindowInsetsController controller = window.getInsetsController();
        return controller == null ? null : new v1_2(controller);
    }
}
