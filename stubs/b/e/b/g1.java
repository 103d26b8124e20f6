// Stand-in for androidx.camera.core.CameraXConfig and its Provider (CameraX is not served here), under the minified
// names ScanQrCodeFragment uses: b_2 the provider, d(option, default) reads an option, x the minimum logging level
// option. The stand-in's config holds no options.
package b.e.b;

public final class g1 {
  public static final Object x = "camerax.core.appConfig.minimumLoggingLevel";

  public interface b_2 {
    g1 getCameraXConfig();
  }

  public <T> T d(Object option, T defaultValue) {
    return defaultValue;
  }
}
