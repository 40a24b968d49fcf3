package androidx.appcompat.app;

import android.content.Context;

/** Stand-in for the AppCompat AlertDialog under its short name; a_3 is its Builder. */
public class a_2 extends AlertDialog {

    private a_2() {
        super(null);
    }

    public static class a_3 extends AlertDialog.Builder {

        public a_3(Context context) {
            super(context);
        }
    }
}
