package dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.d_2;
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
public class PaymentDialog extends d_2 {

    @Override
    public Dialog Z1(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(x(), R.style.PauseDialogdark);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }

    @Override
    public View y0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_notification_list, container, false);
        ArrayList slides = ((HomeFragment) getParentFragment()).notifSlides;
        if (slides.isEmpty()) {
            view.findViewById(R.id.tv_noitem).setVisibility(View.VISIBLE);
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(x()));
        recyclerView.setAdapter(new NotificationAdapter(x(), slides));
        return view;
    }
}
