package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Stand-in for DialogFragment: g2 adds the fragment (which builds its view), then shows the
 * dialog from Z1 with that view as content; dismissing the dialog removes the fragment.
 */
public class d_2 extends Fragment implements DialogInterface.OnDismissListener {

    private Dialog dialog;

    public void g2(n_2 manager, String tag) {
        manager.manager.beginTransaction().add(this, tag).commitNowAllowingStateLoss();
        dialog = Z1(null);
        if (getView() != null) {
            dialog.setContentView(getView());
        }
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    public Dialog Z1(Bundle savedInstanceState) {
        return new Dialog(x());
    }

    public Dialog X1() {
        return dialog;
    }

    public void U1() {
        dialog.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
