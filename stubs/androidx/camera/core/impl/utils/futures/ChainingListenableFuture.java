// Stand-in for androidx.camera.core.impl.utils.futures.ChainingListenableFuture, the future CameraX's
// Futures.transform returns (CameraX is not served here). Run once its input is done, it maps the input's value
// through the function and completes mDelegate, the future that listeners and get() go to.
package androidx.camera.core.impl.utils.futures;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ChainingListenableFuture<V> implements ListenableFuture<V>, Runnable {
  public final CameraFuture<V> mDelegate = new CameraFuture<>();
  private final AsyncFunction function;
  private final ListenableFuture<?> input;

  public ChainingListenableFuture(AsyncFunction function, ListenableFuture<?> input) {
    this.function = function;
    this.input = input;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void run() {
    try {
      mDelegate.complete((V) function.function.apply(input.get()));
    } catch (ExecutionException e) {
      mDelegate.completeExceptionally(e.getCause());
    } catch (InterruptedException | RuntimeException e) {
      mDelegate.completeExceptionally(e);
    }
  }

  @Override
  public void addListener(Runnable listener, Executor executor) {
    mDelegate.addListener(listener, executor);
  }

  @Override
  public boolean cancel(boolean mayInterruptIfRunning) {
    return mDelegate.cancel(mayInterruptIfRunning);
  }

  @Override
  public boolean isCancelled() {
    return mDelegate.isCancelled();
  }

  @Override
  public boolean isDone() {
    return mDelegate.isDone();
  }

  @Override
  public V get() throws InterruptedException, ExecutionException {
    return mDelegate.get();
  }

  @Override
  public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
    return mDelegate.get(timeout, unit);
  }
}
