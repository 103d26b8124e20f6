package app.qrcode.scan;

import app.proxy.LogUtil;

import c.d.b.b.i.e_2;
import c.d.b.b.i.j;

/** Releases the picked bitmap and the barcode scanner once decoding has finished. */
public final class CleanupOnSuccess implements e_2 {

  /**
   * The callback must be a ScanSession, or the cast fails. Afterwards its bitmap and decoder must
   * not be used again.
   */
  public final QrCodeDecoder.Callback callback;

  public CleanupOnSuccess(QrCodeDecoder.Callback callback) {
    this.callback = callback;
  }

  @Override
  public final void a(j task) {
    ScanSession session = (ScanSession) callback;
    LogUtil.printLong("scan qr code complete", LogUtil.info, "ScanQRCodeActivity");
    session.bitmap.recycle();
    session.decoder.decoder.close();
  }
}
