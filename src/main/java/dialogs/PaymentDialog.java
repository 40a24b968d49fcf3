/*
 * DialogFragment that must be shown as a child of HomeFragment, because onCreateView casts
 * getParentFragment and reads its notifSlides list directly. The window uses the dark style and
 * sits at the bottom of the screen. The same list object is passed on to NotificationAdapter.
 */
package dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.account.HomeFragment;
import app.adapters.NotificationAdapter;
import org.tordeza.movie.R;

/**
 * The home screen's notifications sheet: lists the notification slides that HomeFragment loaded
 * for its badge with NotificationAdapter, which marks each opened one as seen.
 */
public class PaymentDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext(), R.style.PauseDialogdark);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_notification_list, container, false);
        // Throws a ClassCastException or NullPointerException here when the dialog has no
        // HomeFragment parent.
        ArrayList slides = ((HomeFragment) getParentFragment()).notifSlides;
        // An empty list only reveals the no-item text; the RecyclerView is still set up, with an
        // empty adapter.
        if (slides.isEmpty()) {
            view.findViewById(R.id.tv_noitem).setVisibility(View.VISIBLE);
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new NotificationAdapter(getContext(), slides));
        return view;
    }
}
