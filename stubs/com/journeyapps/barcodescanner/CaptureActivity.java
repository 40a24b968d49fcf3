package com.journeyapps.barcodescanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.integration.android.IntentIntegrator;

/**
 * Stand-in for the barcode scanner's capture screen. The camera is a device, so the scanned text
 * is the "SCAN_RESULT" extra of the starting intent: it is returned at once (RESULT_OK), or the
 * scan is cancelled when there is none.
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra(IntentIntegrator.SCAN_RESULT);
        if (text != null) {
            // Only the text is returned; the library also returns the barcode format.
            setResult(RESULT_OK, new Intent().putExtra(IntentIntegrator.SCAN_RESULT, text));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
