/*
 * Treats a cancelled scan of a picked image as no QR code found and ends the screen through
 * ScanSession.onNoQrCode; the callback must be a ScanSession.
 */
package app.qrcode.scan;

import com.google.android.gms.tasks.OnCanceledListener;

public final class NoQrCodeCallback implements OnCanceledListener {

  public final QrCodeDecoder.Callback callback;

  public NoQrCodeCallback(QrCodeDecoder.Callback callback) {
    this.callback = callback;
  }

  @Override
  public final void onCanceled() {
    ((ScanSession) callback).onNoQrCode();
  }
}
