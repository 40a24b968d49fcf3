/*
 * Shows a cancellable dialog at the bottom of the screen with a title, a description and a remote
 * image, built from the dialog_blog layout on each call.
 */
package org.tordeza.movie.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.tordeza.movie.R;

public abstract class BlogDialog {

    public static void showBlogDialog(String title, String description, String image, Context context){

        Dialog d = new Dialog(context, R.style.PauseDialogdark);

        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setCancelable(true);
        // A transparent window background means only the layout itself is drawn, and BOTTOM
        // gravity pins the dialog to the lower edge of the screen.
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = d.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        d.setContentView(R.layout.dialog_blog);

        RelativeLayout backImg = d.findViewById(R.id.back);
        backImg.setBackgroundColor(context.getResources().getColor(R.color.black));

        TextView blogTitle = d.findViewById(R.id.blog_title);
        TextView desc = d.findViewById(R.id.desc);
        ImageView imageView = d.findViewById(R.id.image);

        ImageView btnExit = d.findViewById(R.id.image_view_comment_dialog_close);
        btnExit.setOnClickListener(v -> d.dismiss());

        blogTitle.setText(title);
        desc.setText(description);
        // Glide is bound to the application context, so the load is not tied to the dialog's
        // context. The placeholder shows until the image arrives. MyAppClass.onCreate must already
        // have set that context.
        Glide.with(MyAppClass.getAppContext()).load(image)
                .placeholder(R.drawable.poster_placeholder).into(imageView);
        d.show();

    }
}
