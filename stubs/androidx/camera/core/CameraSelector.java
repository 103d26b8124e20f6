// Stand-in for androidx.camera.core.CameraSelector (CameraX is not served here), with DEFAULT_BACK_CAMERA.
package androidx.camera.core;

public final class CameraSelector {
  public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector(1);

  public final int lensFacing;

  public CameraSelector(int lensFacing) {
    this.lensFacing = lensFacing;
  }
}
