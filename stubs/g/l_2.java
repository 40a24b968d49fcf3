package g;

import android.app.Dialog;
import android.content.Context;

/** Stand-in for AppCompatDialog: the framework dialog with a theme. */
public class l_2 extends Dialog {

    public l_2(Context context, int theme) {
        super(context, theme);
    }
}
