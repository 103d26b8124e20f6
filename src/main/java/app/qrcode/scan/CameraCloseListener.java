package app.qrcode.scan;

import b.e.b.o1;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Keeps the frame until decoding ends, then closes it so it is not held.
 */
public final class CameraCloseListener implements OnCompleteListener {

  public final o1 imageProxy;

  public CameraCloseListener(o1 imageProxy) {
    this.imageProxy = imageProxy;
  }

  @Override
  public final void onComplete(Task task) {
    imageProxy.close();
  }
}
