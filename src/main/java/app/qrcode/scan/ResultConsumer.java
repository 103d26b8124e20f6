/*
 * Ends the scan with the first accepted camera barcode, returning its raw value as the "content"
 * extra with RESULT_OK.
 */
package app.qrcode.scan;

import android.app.Activity;
import android.content.Intent;

import com.google.mlkit.vision.barcode.Barcode;

import java.util.function.Consumer;

public final class ResultConsumer implements Consumer {

  public final ScanQrCodeFragment fragment;

  public ResultConsumer(ScanQrCodeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void accept(Object object) {
    Barcode barcode = (Barcode) object;
    // Clearing the analyzer first stops further frames from reaching analyze while the activity
    // finishes.
    fragment.imageAnalysis.clearAnalyzer();
    String content = barcode.getRawValue();
    Activity activity = fragment.requireActivity();
    activity.setResult(Activity.RESULT_OK, new Intent().putExtra("content", content));
    activity.finish();
  }
}
