// Stand-in for ML Kit's com.google.mlkit.vision.barcode.BarcodeScanning (ML Kit's native decoder can't load on this
// host): getClient(options) makes a scanner.
package com.google.mlkit.vision.barcode;

public final class BarcodeScanning {
  public static BarcodeScanner getClient(BarcodeScannerOptions options) {
    return new BarcodeScanner(options);
  }
}
