package z;

import android.app.Activity;

/**
 * Stand-in for androidx ActivityCompat under its shrunk name (it extends ContextCompat, a0.a_2):
 * n = requestPermissions, o = shouldShowRequestPermissionRationale.
 */
public class b_2 extends a0.a_2 {

    protected b_2() {
    }

    public static void n(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean o(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
