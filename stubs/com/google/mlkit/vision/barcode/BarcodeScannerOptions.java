// Stand-in for ML Kit's com.google.mlkit.vision.barcode.BarcodeScannerOptions (ML Kit's native decoder can't load on
// this host): the barcode formats and an executor.
package com.google.mlkit.vision.barcode;

import java.util.concurrent.Executor;

public class BarcodeScannerOptions {
  public final int formats;

  public BarcodeScannerOptions(int formats, Executor executor) {
    this.formats = formats;
  }
}
