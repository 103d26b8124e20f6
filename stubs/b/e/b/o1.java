// Stand-in for androidx.camera.core.ImageProxy (CameraX is not served here), under the minified name the scan code
// uses: y() is getImage(). The camera stand-in never delivers a frame.
package b.e.b;

import android.media.Image;

public interface o1 extends AutoCloseable {
  Image y();

  @Override
  void close();
}
