package app.qrcode.scan;

import android.text.TextUtils;

import c.d.f.b.a.a_2;

import java.util.function.Predicate;

/** Accepts only barcodes whose raw value is not blank. */
public final class ScanResultFilter implements Predicate {
  public static final ScanResultFilter INSTANCE = new ScanResultFilter();

  @Override
  public final boolean test(Object arg0) {
    // Same rule as NonEmptyResultFilter: null and whitespace-only raw values are dropped before
    // the first barcode is picked.
    a_2 barcode = (a_2) arg0;
    String content = barcode.a();
    return content != null && !TextUtils.isEmpty(content.trim());
  }
}
