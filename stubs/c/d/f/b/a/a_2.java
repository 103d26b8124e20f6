// Stand-in for ML Kit's com.google.mlkit.vision.barcode.Barcode (ML Kit's native decoder can't load on this host),
// under the minified name the scan code uses: a() is getRawValue().
package c.d.f.b.a;

public class a_2 {
  private final String rawValue;

  public a_2(String rawValue) {
    this.rawValue = rawValue;
  }

  public String a() {
    return rawValue;
  }
}
