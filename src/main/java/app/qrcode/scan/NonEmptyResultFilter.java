/*
 * QrCodeDecoder.handleDecodedResults uses this filter to pick the first usable barcode from a
 * picked image.
 */
package app.qrcode.scan;

import android.text.TextUtils;

import com.google.mlkit.vision.barcode.Barcode;

import java.util.function.Predicate;

/** Accepts only barcodes whose raw value is not blank. */
public final class NonEmptyResultFilter implements Predicate {
  public static final NonEmptyResultFilter INSTANCE = new NonEmptyResultFilter();

  @Override
  public final boolean test(Object arg0) {
    String content = ((Barcode) arg0).getRawValue();
    // The value is trimmed first, so a value of only spaces such as "  " is rejected just like
    // null.
    return content != null && !TextUtils.isEmpty(content.trim());
  }
}
