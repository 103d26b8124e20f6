// Stand-in for androidx.camera.core.impl.MutableOptionsBundle (CameraX is not served here): create(),
// insertOption(option, priority, value) and retrieveOption(option, default).
package androidx.camera.core.impl;

import java.util.HashMap;
import java.util.Map;

public final class MutableOptionsBundle {
  private final Map<Object, Object> options = new HashMap<>();

  public static MutableOptionsBundle create() {
    return new MutableOptionsBundle();
  }

  public void insertOption(Object option, Config.OptionPriority priority, Object value) {
    options.put(option, value);
  }

  @SuppressWarnings("unchecked")
  public <T> T retrieveOption(Object option, T defaultValue) {
    return options.containsKey(option) ? (T) options.get(option) : defaultValue;
  }
}
