/*
 * Static helpers the screen tests share to read what the app shows under Robolectric: toast text,
 * every view with an id across a tree, alerts answered by button, a pull gesture, and list holders
 * rebound through RecyclerView's private fields. None keeps state. Each works on the latest toast
 * or alert Robolectric recorded, or on the view passed in, so a test calls it after the event it
 * checks.
 */
package org.tordeza.movie;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Lookups the screen tests share: the app's own toast text, list rows' views, dialog buttons. */
final class Views {

    private Views() {
    }

    static String toast() {
        // A toast with its own layout carries its text in the message view, so that view is read.
        // With no toast, or a plain one, getTextOfLatestToast is used instead, which gives null
        // when no toast was shown.
        if (ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
    }

    /** Every view with this id under root, in layout order (one per list row). */
    static List<View> all(View root, int id) {
        List<View> found = new ArrayList<>();
        // The root itself counts and the search goes depth first, so all of a row's views come
        // before the next row's.
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        for (View v : all(root, id)) {
            // A found view that is not a TextView makes this cast throw.
            texts.add(((TextView) v).getText().toString());
        }
        return texts;
    }

    /** Presses a button of the latest alert and returns the alert's message. */
    static String answer(int which) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // The message is read before the click, while the alert is still there.
        String message = String.valueOf(((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(alert)).getMessage());
        alert.getButton(which).performClick();
        // Idling the main looper runs what the click posted, such as the dismissal, before the
        // caller checks the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    /** A finger pulled down a swipe layout. */
    static void pull(View swipe) {
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 800}}) {
            // Down at y 10, move to 400, up at 800, all at x 10 and at the current time: a
            // 790-pixel drag downward.
            MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), step[0], 10, step[1], 0);
            swipe.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** The holder showing row shown in the list, bound to each of rows in turn, as a scrolling list reuses it. */
    @SuppressWarnings("unchecked")
    static RecyclerView.ViewHolder rebind(View list, int shown, int... rows) throws ReflectiveOperationException {
        // The private fields are read by reflection; a missing field throws NoSuchFieldException.
        // Each row is bound into the same holder in turn, so the holder ends showing the last row.
        java.lang.reflect.Field adapter = RecyclerView.class.getDeclaredField("adapter");
        java.lang.reflect.Field holders = RecyclerView.class.getDeclaredField("holders");
        adapter.setAccessible(true);
        holders.setAccessible(true);
        RecyclerView.ViewHolder holder = ((List<RecyclerView.ViewHolder>) holders.get(list)).get(shown);
        for (int row : rows) {
            ((RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter.get(list)).bindViewHolder(holder, row);
        }
        return holder;
    }

    static final int YES = DialogInterface.BUTTON_POSITIVE;
}
