// Stand-in for androidx.camera.core.Preview (CameraX is not served here), under the minified names CameraBindRunnable
// uses: b_2 the Builder (built by c()), t(provider) setSurfaceProvider. No frame is ever drawn.
package b.e.b;

public final class v1 {
  public SurfaceProvider surfaceProvider;

  public interface SurfaceProvider {}

  public static final class b_2 {
    public b_2(b.e.b.e2.f1 options) {}

    public v1 c() {
      return new v1();
    }
  }

  public void t(SurfaceProvider provider) {
    surfaceProvider = provider;
  }
}
