package l0;

import android.view.WindowInsetsController;

/**
 * Stand-in for androidx WindowInsetsControllerCompat under its shrunk name: a = hide, b = setSystemBarsBehavior.
 */
public class v1_2 {

    private final WindowInsetsController controller;

    public v1_2(WindowInsetsController controller) {
        this.controller = controller;
    }

    public void a(int types) {
        controller.hide(types);
    }

    public void b(int behavior) {
        controller.setSystemBarsBehavior(behavior);
    }
}
