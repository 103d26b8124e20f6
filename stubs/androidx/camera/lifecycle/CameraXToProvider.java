// Part of the CameraX stand-ins (CameraX is not served here; CameraXToProvider is no CameraX class name): the step of
// androidx.camera.lifecycle.ProcessCameraProvider.getInstance(Context) that maps the ready CameraX instance to the
// process-wide provider.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.arch.core.util.Function;
import androidx.camera.core.CameraX;

public final class CameraXToProvider implements Function<CameraX, ProcessCameraProvider> {
  public CameraXToProvider(Context context) {}

  @Override
  public ProcessCameraProvider apply(CameraX cameraX) {
    return ProcessCameraProvider.sAppInstance;
  }
}
