// Stand-in for androidx.camera.core.CameraSelector (CameraX is not served here), under the minified name
// CameraBindRunnable uses: b is DEFAULT_BACK_CAMERA.
package b.e.b;

public final class a1 {
  public static final a1 b = new a1(1);

  public final int lensFacing;

  public a1(int lensFacing) {
    this.lensFacing = lensFacing;
  }
}
