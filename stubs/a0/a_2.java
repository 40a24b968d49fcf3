package a0;

import android.content.Context;

/**
 * Stand-in for androidx ContextCompat under its shrunk name; a = checkSelfPermission.
 */
public class a_2 {

    protected a_2() {
    }

    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
