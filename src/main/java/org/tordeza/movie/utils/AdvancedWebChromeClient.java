/*
 * Handles browser events for the app's WebView. Pop-up windows open in a second WebView that swaps
 * visibility with the parent. Page alerts and permission requests become AlertDialogs, and load
 * progress drives a ProgressBar. onCreateWindow hides the parent and routes the new window into
 * childWebView, which must already be assigned; onCloseWindow reverses the swap. onHideCustomView
 * uses the full-screen callback that onShowCustomView stored, so the two must come in that order.
 */
package org.tordeza.movie.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

public class AdvancedWebChromeClient extends WebChromeClient {
    /**
     * Receives each pop-up window. It is also given this client, so its own pop-ups and progress
     * come back here.
     */
    protected WebView childWebView;
    protected AdvancedWebView parentWebView;
    public ProgressBar progressBar;
    public CustomViewCallback customViewCallback;

    public AdvancedWebChromeClient(AdvancedWebView webView, ProgressBar progressBar) {
        parentWebView = webView;
        this.progressBar = progressBar;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // No poster bitmap is supplied for video elements.
        return null;

    }

    @Override
    public void onCloseWindow(WebView window) {
        childWebView.setVisibility(View.GONE);
        parentWebView.setVisibility(View.VISIBLE);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {

        // The child fills the parent's area. Handing it to the WebViewTransport and sending
        // resultMsg makes the pop-up load there, and returning true tells WebView that the window
        // was created.
        parentWebView.setVisibility(View.GONE);
        childWebView.getSettings().setJavaScriptEnabled(true);
        childWebView.setWebChromeClient(this);
        childWebView.setLayoutParams(new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
        ((WebView.WebViewTransport) resultMsg.obj).setWebView(childWebView);
        resultMsg.sendToTarget();


        return true;

    }

    @Override
    public void onHideCustomView() {
        // Needs a callback stored by onShowCustomView. Clearing it afterwards means the next hide
        // needs a new show first.
        customViewCallback.onCustomViewHidden();
        customViewCallback = null;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // The alert is confirmed at once, not when the button is pressed, so the script goes on
        // while the dialog is still shown. Returning true keeps WebView from showing its own
        // alert.
        new AlertDialog.Builder(view.getContext()).setMessage(message).setPositiveButton("باشه", (dialog, which) -> {})
                .create().show();
        result.confirm();
        return true;
    }



    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // The dialog shows the origin and then each requested resource on its own line. The
        // positive button grants all of them and cancelling denies them, so the page gets a single
        // answer for the request.
        AlertDialog permissionDialog = new AlertDialog.Builder(parentWebView.getContext())
                .setTitle("درخواست دسترسی")
                .setMessage(request.getOrigin() + "\n" + TextUtils.join("\n", request.getResources()))
                .setPositiveButton("اجازه", (d, which) -> request.grant(request.getResources()))
                .create();
        permissionDialog.setOnCancelListener(d -> request.deny());
        permissionDialog.show();
    }



    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Each call resets and shows the bar before setting the new value. It is hidden only at
        // 100, the one value above 99, so 99 leaves it visible.
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);


        progressBar.setProgress(newProgress);

        if (newProgress > 99) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {

    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Kept for onHideCustomView, which tells the page that full screen has ended.
        customViewCallback = callback;
    }

}
