// Stand-in for androidx.camera.core.impl.ImageAnalysisConfig (CameraX is not served here), with
// OPTION_BACKPRESSURE_STRATEGY.
package androidx.camera.core.impl;

public final class ImageAnalysisConfig {
  public static final Object OPTION_BACKPRESSURE_STRATEGY = "camerax.core.imageAnalysis.backpressureStrategy";
}
