package o6;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Stand-in for material MaterialAlertDialogBuilder under its shrunk name: an AlertDialog builder with a theme.
 */
public class b_2 extends AlertDialog.Builder {

    public b_2(Context context, int themeResId) {
        super(context, themeResId);
    }
}
