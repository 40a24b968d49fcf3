package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Stand-in for DialogFragment: show adds the fragment (which builds its view), then shows the
 * dialog from onCreateDialog with that view as content; dismissing the dialog removes the fragment.
 * A fragment's getChildFragmentManager() is the framework's here, so show also takes that one.
 */
public class DialogFragment extends Fragment implements DialogInterface.OnDismissListener {

    private Dialog dialog;

    public void show(FragmentManager manager, String tag) {
        show(manager.manager, tag);
    }

    public void show(android.app.FragmentManager manager, String tag) {
        manager.beginTransaction().add(this, tag).commitNowAllowingStateLoss();
        dialog = onCreateDialog(null);
        if (getView() != null) {
            dialog.setContentView(getView());
        }
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getContext());
    }

    public final Dialog requireDialog() {
        // Gives null before show, where androidx's requireDialog throws IllegalStateException.
        return dialog;
    }

    public void dismiss() {
        // Throws if show was never called; androidx's dismiss does not.
        dialog.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
