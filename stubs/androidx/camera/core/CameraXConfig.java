// Stand-in for androidx.camera.core.CameraXConfig and its Provider (CameraX is not served here), with
// retrieveOption and OPTION_MIN_LOGGING_LEVEL. The stand-in's config holds no options.
package androidx.camera.core;

public final class CameraXConfig {
  public static final Object OPTION_MIN_LOGGING_LEVEL = "camerax.core.appConfig.minimumLoggingLevel";

  public interface Provider {
    CameraXConfig getCameraXConfig();
  }

  public <T> T retrieveOption(Object option, T defaultValue) {
    return defaultValue;
  }
}
