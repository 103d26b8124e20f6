// Stand-in for androidx.camera.lifecycle.ProcessCameraProvider (CameraX is not served here), under the minified names
// the scan code uses: a the process-wide instance, b() unbindAll, a(owner, selector, useCases) bindToLifecycle.
// Binding works and ends when the owner is destroyed; there is no camera device, so no frame ever arrives.
package b.e.c;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import b.e.b.a1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class c_2 {
  public static final c_2 a = new c_2();

  /** The use cases bound now. */
  public final List<Object> bound = new ArrayList<>();

  public void b() {
    bound.clear();
  }

  public void a(LifecycleOwner owner, a1 selector, Object... useCases) {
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
