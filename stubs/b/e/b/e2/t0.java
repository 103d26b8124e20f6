// Stand-in for androidx.camera.core.impl.ImageAnalysisConfig (CameraX is not served here), under the minified names
// ScanQrCodeFragment uses: s is OPTION_BACKPRESSURE_STRATEGY.
package b.e.b.e2;

public final class t0 {
  public static final Object s = "camerax.core.imageAnalysis.backpressureStrategy";
}
