// Stand-in for ML Kit's com.google.mlkit.vision.barcode.BarcodeScanning (ML Kit's native decoder can't load on this
// host), under the minified holder and name the scan code uses: E(options) is getClient(options).
package c.d.b.d;

import c.d.f.b.a.b_2;
import c.d.f.b.a.c_2;

public final class a_2 {
  public static b_2 E(c_2 options) {
    return new b_2(options);
  }
}
