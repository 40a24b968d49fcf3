/*
 * Barcode capture screen that inherits all its behaviour from the library's CaptureActivity.
 */
package org.tordeza.movie.utils;

import com.journeyapps.barcodescanner.CaptureActivity;

public class CustomCaptureActivity extends CaptureActivity {

}
