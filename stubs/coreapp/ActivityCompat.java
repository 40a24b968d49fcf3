package coreapp;

import android.app.Activity;

/**
 * Stand-in for androidx ActivityCompat under its real member names; the same class as z.b_2.
 */
public class ActivityCompat extends z.b_2 {

    protected ActivityCompat() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        n(activity, permissions, requestCode);
    }
}
