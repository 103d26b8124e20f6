// Stand-in for CameraX's internal ChainingListenableFuture, the future Futures.transform returns (CameraX is not
// served here), under the minified name ScanQrCodeFragment uses. Run once its input is done, it maps the input's value
// through the function and completes j, the delegate future that listeners and get() go to.
package b.e.b.e2.y1.d;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class c_2<V> implements ListenableFuture<V>, Runnable {
  public final CameraFuture<V> j = new CameraFuture<>();
  private final f_2 function;
  private final ListenableFuture<?> input;

  public c_2(f_2 function, ListenableFuture<?> input) {
    this.function = function;
    this.input = input;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void run() {
    try {
      j.complete((V) function.function.apply(input.get()));
    } catch (ExecutionException e) {
      j.completeExceptionally(e.getCause());
    } catch (InterruptedException | RuntimeException e) {
      j.completeExceptionally(e);
    }
  }

  @Override
  public void addListener(Runnable listener, Executor executor) {
    j.addListener(listener, executor);
  }

  @Override
  public boolean cancel(boolean mayInterruptIfRunning) {
    return j.cancel(mayInterruptIfRunning);
  }

  @Override
  public boolean isCancelled() {
    return j.isCancelled();
  }

  @Override
  public boolean isDone() {
    return j.isDone();
  }

  @Override
  public V get() throws InterruptedException, ExecutionException {
    return j.get();
  }

  @Override
  public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
    return j.get(timeout, unit);
  }
}
