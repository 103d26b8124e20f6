// Stand-in for androidx.camera.core.impl.ImageOutputConfig (CameraX is not served here), under the minified names
// ScanQrCodeFragment uses: d is OPTION_TARGET_RESOLUTION, b_4 OPTION_TARGET_ASPECT_RATIO.
package b.e.b.e2;

public final class y0 {
  public static final Object d = "camerax.core.imageOutput.targetResolution";
  public static final Object b_4 = "camerax.core.imageOutput.targetAspectRatio";
}
