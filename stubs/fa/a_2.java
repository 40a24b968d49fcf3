package fa;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the barcode scanner's IntentIntegrator, result side under its shrunk name:
 * h = parseActivityResult. The launch side is scanner.ScanLauncher.
 */
public class a_2 {

    public static final int REQUEST_CODE = 0x0000c0de;
    public static final String SCAN_RESULT = "SCAN_RESULT";

    /** Null for any other request code; a cancelled scan gives a result without contents. */
    public static b_2 h(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE) {
            return null;
        }
        return new b_2(resultCode == Activity.RESULT_OK && intent != null ? intent.getStringExtra(SCAN_RESULT) : null);
    }
}
