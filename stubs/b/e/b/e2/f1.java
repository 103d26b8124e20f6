// Stand-in for androidx.camera.core.impl.MutableOptionsBundle (CameraX is not served here), under the minified names
// the scan code uses: z() create, B(option, priority, value) insertOption, d(option, default) retrieveOption.
package b.e.b.e2;

import java.util.HashMap;
import java.util.Map;

public final class f1 {
  private final Map<Object, Object> options = new HashMap<>();

  public static f1 z() {
    return new f1();
  }

  public void B(Object option, p0.c_2 priority, Object value) {
    options.put(option, value);
  }

  @SuppressWarnings("unchecked")
  public <T> T d(Object option, T defaultValue) {
    return options.containsKey(option) ? (T) options.get(option) : defaultValue;
  }
}
