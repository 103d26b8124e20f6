// Stand-in for androidx.camera.core.impl.utils.executor.CameraXExecutors (CameraX is not served here):
// directExecutor() runs each task at once on the calling thread.
package androidx.camera.core.impl.utils.executor;

import java.util.concurrent.Executor;

public final class CameraXExecutors {
  public static Executor directExecutor() {
    return Runnable::run;
  }
}
