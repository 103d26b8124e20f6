package app.qrcode.scan;

import b.e.b.o1;

import c.d.b.b.i.e_2;
import c.d.b.b.i.j;

/**
 * Keeps the frame until decoding ends, then closes it so it is not held.
 */
public final class CameraCloseListener implements e_2 {

  public final o1 imageProxy;

  public CameraCloseListener(o1 imageProxy) {
    this.imageProxy = imageProxy;
  }

  @Override
  public final void a(j task) {
    imageProxy.close();
  }
}
