/*
 * Shows long toasts built from the toast_icon_text layout. Errors get a red card with a close icon
 * and successes a green card with a done icon. Neutral messages use a plain system toast. show and
 * showError both use the error style and showSuccess uses the success style, so callers choose a
 * style only by the method they call.
 */
package org.tordeza.movie.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import org.tordeza.movie.R;

public class ToastHelper {

    LayoutInflater inflater;
    Context context;
    public ToastHelper(Context context){

        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    public void showErrorToast(String message){

        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        // A new view is inflated for each toast with no parent, because the toast's own window
        // hosts it once setView is called.
        View view = inflater.inflate(R.layout.toast_icon_text, null);

        TextView textView = (TextView) view.findViewById(R.id.message);
        textView.setText(message);

        ImageView imageView = (ImageView)view.findViewById(R.id.icon);
        imageView.setImageResource(R.drawable.ic_close);

        CardView cardView = view.findViewById(R.id.parent_view);
        cardView.setCardBackgroundColor(context.getResources().getColor(R.color.red_600));

        toast.setView(view);
        toast.show();
    }

    public void showSuccessToast(String message){

        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        View view = inflater.inflate(R.layout.toast_icon_text, null);

        TextView textView = (TextView) view.findViewById(R.id.message);
        textView.setText(message);

        ImageView imageView = (ImageView)view.findViewById(R.id.icon);
        imageView.setImageResource(R.drawable.ic_done);

        CardView cardView = view.findViewById(R.id.parent_view);
        cardView.setCardBackgroundColor(context.getResources().getColor(R.color.green_500));



        toast.setView(view);
        toast.show();
    }

    /**
     * The plain show call uses the error style.
     */
    public void show(String message) {
        showErrorToast(message);
    }

    public void showError(String message) {
        showErrorToast(message);
    }

    public void showSuccess(String message) {
        showSuccessToast(message);
    }

    /**
     * Neutral notice (server messages, "copied"): a plain toast without the coloured card.
     */
    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

 }
