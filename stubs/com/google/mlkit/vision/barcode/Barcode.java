// Stand-in for ML Kit's com.google.mlkit.vision.barcode.Barcode (ML Kit's native decoder can't load on this host):
// a decoded barcode's raw value.
package com.google.mlkit.vision.barcode;

public class Barcode {
  public static final int FORMAT_QR_CODE = 256;

  private final String rawValue;

  public Barcode(String rawValue) {
    this.rawValue = rawValue;
  }

  public String getRawValue() {
    return rawValue;
  }
}
