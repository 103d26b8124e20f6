package app.qrcode.scan;

import c.d.b.b.i.d_2;

/**
 * Ends the scan as if no QR code was found. The callback must be a ScanSession.
 */
public final class NoQrCodeCallback implements d_2 {

  public final QrCodeDecoder.Callback callback;

  public NoQrCodeCallback(QrCodeDecoder.Callback callback) {
    this.callback = callback;
  }

  @Override
  public final void c() {
    ((ScanSession) callback).onNoQrCode();
  }
}
