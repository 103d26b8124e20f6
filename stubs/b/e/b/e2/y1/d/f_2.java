// Stand-in for the AsyncFunction that CameraX's internal Futures.transform wraps a function in (CameraX is not served
// here), under the minified name ScanQrCodeFragment uses.
package b.e.b.e2.y1.d;

import androidx.arch.core.util.Function;

public final class f_2 {
  public final Function function;

  public f_2(Function function) {
    this.function = function;
  }
}
