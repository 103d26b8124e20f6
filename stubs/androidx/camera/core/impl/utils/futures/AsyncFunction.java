// Stand-in for androidx.camera.core.impl.utils.futures.AsyncFunction, which CameraX's Futures.transform wraps a
// function in (CameraX is not served here). Here it is a class holding the function.
package androidx.camera.core.impl.utils.futures;

import androidx.arch.core.util.Function;

public final class AsyncFunction {
  public final Function function;

  public AsyncFunction(Function function) {
    this.function = function;
  }
}
