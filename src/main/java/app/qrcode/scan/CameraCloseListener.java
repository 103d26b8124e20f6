/*
 * Closes the camera frame's ImageProxy once the scanner task completes, whether it succeeded,
 * failed or was cancelled, so CameraX can deliver the next frame.
 */
package app.qrcode.scan;

import androidx.camera.core.ImageProxy;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class CameraCloseListener implements OnCompleteListener {

  public final ImageProxy imageProxy;

  public CameraCloseListener(ImageProxy imageProxy) {
    this.imageProxy = imageProxy;
  }

  @Override
  public final void onComplete(Task task) {
    imageProxy.close();
  }
}
