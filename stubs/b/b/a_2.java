// Stand-in for CameraX's CameraXExecutors.directExecutor() (CameraX is not served here), which the shrinker placed in
// the holder the scan code calls b.b.a_2.g(): runs each task at once on the calling thread.
package b.b;

import java.util.concurrent.Executor;

public final class a_2 {
  public static Executor g() {
    return Runnable::run;
  }
}
