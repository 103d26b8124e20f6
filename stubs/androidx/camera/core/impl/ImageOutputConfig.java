// Stand-in for androidx.camera.core.impl.ImageOutputConfig (CameraX is not served here), with
// OPTION_TARGET_RESOLUTION and OPTION_TARGET_ASPECT_RATIO.
package androidx.camera.core.impl;

public final class ImageOutputConfig {
  public static final Object OPTION_TARGET_RESOLUTION = "camerax.core.imageOutput.targetResolution";
  public static final Object OPTION_TARGET_ASPECT_RATIO = "camerax.core.imageOutput.targetAspectRatio";
}
