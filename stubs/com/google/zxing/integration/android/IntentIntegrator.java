package com.google.zxing.integration.android;

import android.app.Activity;
import android.content.Intent;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * Stand-in for the barcode scanner's IntentIntegrator: initiateScan starts the capture activity
 * for a result with the request code that parseActivityResult reads back.
 */
public class IntentIntegrator {

    public static final int REQUEST_CODE = 0x0000c0de;
    public static final String SCAN_RESULT = "SCAN_RESULT";

    private final Activity activity;
    private final Intent intent = new Intent();
    private Class<?> captureActivity = CaptureActivity.class;

    public IntentIntegrator(Activity activity) {
        this.activity = activity;
    }

    public IntentIntegrator setPrompt(String prompt) {
        intent.putExtra("PROMPT_MESSAGE", prompt);
        return this;
    }

    public IntentIntegrator setOrientationLocked(boolean locked) {
        intent.putExtra("SCAN_ORIENTATION_LOCKED", locked);
        return this;
    }

    public IntentIntegrator setCaptureActivity(Class<?> captureActivity) {
        this.captureActivity = captureActivity;
        return this;
    }

    public void initiateScan() {
        intent.setClass(activity, captureActivity);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** Null for any other request code; a cancelled scan gives a result without contents. */
    public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE) {
            return null;
        }
        // Only the scanned text is read back; the library's result also carries the barcode format
        // and raw bytes.
        return new IntentResult(resultCode == Activity.RESULT_OK && intent != null ? intent.getStringExtra(SCAN_RESULT) : null);
    }
}
