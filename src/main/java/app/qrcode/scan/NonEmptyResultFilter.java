package app.qrcode.scan;

import android.text.TextUtils;

import c.d.f.b.a.a_2;

import java.util.function.Predicate;

/** Accepts only barcodes whose raw value is not blank. */
public final class NonEmptyResultFilter implements Predicate {
  public static final NonEmptyResultFilter INSTANCE = new NonEmptyResultFilter();

  @Override
  public final boolean test(Object arg0) {
    // Null raw values and whitespace-only values such as "  " are rejected.
    String content = ((a_2) arg0).a();
    return content != null && !TextUtils.isEmpty(content.trim());
  }
}
