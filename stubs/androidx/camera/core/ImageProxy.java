// Stand-in for androidx.camera.core.ImageProxy (CameraX is not served here): a camera frame whose getImage() is the
// media image. The camera stand-in never delivers a frame.
package androidx.camera.core;

import android.media.Image;

public interface ImageProxy extends AutoCloseable {
  Image getImage();

  @Override
  void close();
}
