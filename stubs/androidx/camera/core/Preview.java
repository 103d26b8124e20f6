// Stand-in for androidx.camera.core.Preview (CameraX is not served here): its Builder, setSurfaceProvider and
// SurfaceProvider. No frame is ever drawn.
package androidx.camera.core;

import androidx.camera.core.impl.MutableOptionsBundle;

public final class Preview {
  public SurfaceProvider surfaceProvider;

  public interface SurfaceProvider {}

  public static final class Builder {
    public Builder(MutableOptionsBundle options) {}

    public Preview build() {
      return new Preview();
    }
  }

  public void setSurfaceProvider(SurfaceProvider provider) {
    surfaceProvider = provider;
  }
}
