// Stand-in for CameraX's static core, androidx.camera.core.CameraX (CameraX is not served here), under the minified
// name ScanQrCodeFragment uses for the steps of getOrCreateInstance it copies: a the lock, c the config provider,
// c() the instance future, f() shut down, b(context) the config provider to use, d(context) initialise.
// There is no camera device: an initialised instance only exists.
package b.e.b;

import android.content.Context;

import b.e.b.e2.y1.d.CameraFuture;

import com.google.common.util.concurrent.ListenableFuture;

public final class f1 {
  public static final Object a = new Object();
  public static g1.b_2 c;
  private static f1 instance;

  public static ListenableFuture<f1> c() {
    CameraFuture<f1> future = new CameraFuture<>();
    if (instance == null) {
      future.completeExceptionally(new IllegalStateException("Must call CameraX.initialize() first"));
    } else {
      future.complete(instance);
    }
    return future;
  }

  public static void f() {
    instance = null;
  }

  public static g1.b_2 b(Context context) {
    return g1::new;
  }

  public static void d(Context context) {
    instance = new f1();
  }
}
