// Stand-in for ML Kit's com.google.mlkit.vision.barcode.BarcodeScannerOptions (ML Kit's native decoder can't load on
// this host), under the minified name the scan code uses: the barcode formats (256 = FORMAT_QR_CODE) and an executor.
package c.d.f.b.a;

import java.util.concurrent.Executor;

public class c_2 {
  public static final int FORMAT_QR_CODE = 256;

  public final int formats;

  public c_2(int formats, Executor executor) {
    this.formats = formats;
  }
}
