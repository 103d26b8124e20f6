// Stand-in for androidx.camera.lifecycle.ProcessCameraProvider (CameraX is not served here): sAppInstance, the
// process-wide instance, with unbindAll() and bindToLifecycle(owner, selector, useCases).
// Binding works and ends when the owner is destroyed; there is no camera device, so no frame ever arrives.
package androidx.camera.lifecycle;

import androidx.camera.core.CameraSelector;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ProcessCameraProvider {
  public static final ProcessCameraProvider sAppInstance = new ProcessCameraProvider();

  /** The use cases bound now. */
  public final List<Object> bound = new ArrayList<>();

  public void unbindAll() {
    bound.clear();
  }

  public void bindToLifecycle(LifecycleOwner owner, CameraSelector selector, Object... useCases) {
    if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
      throw new IllegalArgumentException("Trying to bind use cases to a destroyed lifecycle");
    }
    List<Object> cases = Arrays.asList(useCases);
    bound.addAll(cases);
    owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
      if (event == Lifecycle.Event.ON_DESTROY) {
        bound.removeAll(cases);
      }
    });
  }
}
