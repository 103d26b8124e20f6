// Stand-in for androidx.camera.core.impl.Config (CameraX is not served here), with its OptionPriority.
package androidx.camera.core.impl;

public interface Config {
  enum OptionPriority { OPTIONAL }
}
