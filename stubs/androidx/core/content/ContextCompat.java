package androidx.core.content;

import android.content.Context;

/**
 * Stand-in for androidx ContextCompat.
 */
public class ContextCompat {

    protected ContextCompat() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
