// Stand-in for androidx.camera.core.Logger (CameraX is not served here), under the minified name ScanQrCodeFragment
// uses: a is the minimum log level.
package b.e.b;

import android.util.Log;

public final class s1 {
  public static int a = Log.DEBUG;
}
