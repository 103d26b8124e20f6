// Part of the CameraX stand-ins (CameraX is not served here; this is no CameraX class): a ListenableFuture completed
// by hand, whose listeners run through their executor once it is done.
package androidx.camera.core.impl.utils.futures;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public class CameraFuture<V> extends CompletableFuture<V> implements ListenableFuture<V> {
  @Override
  public void addListener(Runnable listener, Executor executor) {
    whenComplete((value, error) -> executor.execute(listener));
  }
}
