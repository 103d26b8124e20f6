/*
 * DecodeImageTask registers this as the completion listener, so it runs after success, failure or
 * cancellation alike.
 */
package app.qrcode.scan;

import app.proxy.LogUtil;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/** Releases the picked bitmap and the barcode scanner once decoding has finished. */
public final class CleanupOnSuccess implements OnCompleteListener {

  public final QrCodeDecoder.Callback callback;

  public CleanupOnSuccess(QrCodeDecoder.Callback callback) {
    this.callback = callback;
  }

  @Override
  public final void onComplete(Task task) {
    // Works only with a ScanSession callback; any other Callback type fails this cast.
    ScanSession session = (ScanSession) callback;
    LogUtil.printLong("scan qr code complete", LogUtil.info, "ScanQRCodeActivity");
    session.bitmap.recycle();
    session.decoder.decoder.close();
  }
}
