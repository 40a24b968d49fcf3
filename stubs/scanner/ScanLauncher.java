package scanner;

import android.app.Activity;
import android.content.Intent;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * Stand-in for the barcode scanner's IntentIntegrator, launch side: initiateScan starts the
 * capture activity for a result with the request code that fa.a_2.h parses.
 */
public class ScanLauncher extends fa.a_2 {

    private final Activity activity;
    private final Intent intent = new Intent();
    private Class<?> captureActivity = CaptureActivity.class;

    public ScanLauncher(Activity activity) {
        this.activity = activity;
    }

    public void setPrompt(String prompt) {
        intent.putExtra("PROMPT_MESSAGE", prompt);
    }

    public void setOrientationLocked(boolean locked) {
        intent.putExtra("SCAN_ORIENTATION_LOCKED", locked);
    }

    public void setCaptureActivity(Class<?> captureActivity) {
        this.captureActivity = captureActivity;
    }

    public void initiateScan() {
        intent.setClass(activity, captureActivity);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
