// Stand-in for the step of androidx.camera.lifecycle.ProcessCameraProvider.getInstance(Context) that hands back the
// process-wide provider once CameraX is ready (CameraX is not served here), under the minified name
// ScanQrCodeFragment uses.
package b.e.c;

import android.content.Context;

import androidx.arch.core.util.Function;

import b.e.b.f1;

public final class a_2 implements Function<f1, c_2> {
  public a_2(Context context) {}

  @Override
  public c_2 apply(f1 cameraX) {
    return c_2.a;
  }
}
