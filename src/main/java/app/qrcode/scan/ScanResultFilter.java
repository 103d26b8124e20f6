/*
 * ScanQrCodeFragment.processResults uses this filter to choose the first usable barcode in a
 * camera frame.
 */
package app.qrcode.scan;

import android.text.TextUtils;

import com.google.mlkit.vision.barcode.Barcode;

import java.util.function.Predicate;

/** Accepts only barcodes whose raw value is not blank. */
public final class ScanResultFilter implements Predicate {
  public static final ScanResultFilter INSTANCE = new ScanResultFilter();

  @Override
  public final boolean test(Object arg0) {
    Barcode barcode = (Barcode) arg0;
    String content = barcode.getRawValue();
    // A raw value that is null or only whitespace, such as " ", returns false.
    return content != null && !TextUtils.isEmpty(content.trim());
  }
}
