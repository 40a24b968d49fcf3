package androidx.appcompat.app;

import android.app.Dialog;
import android.content.Context;

/** Stand-in for AppCompatDialog: the framework dialog with a theme. */
public class AppCompatDialog extends Dialog {

    public AppCompatDialog(Context context, int theme) {
        super(context, theme);
    }
}
