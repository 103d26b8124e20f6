package app.qrcode.scan;

import app.proxy.LogUtil;

import c.d.b.b.i.f_2;

public final class ScanErrorListener implements f_2 {

  public final QrCodeDecoder.Callback session;

  public ScanErrorListener(QrCodeDecoder.Callback session) {
    this.session = session;
  }

  /**
   * A decoder error is handled like finding no QR code: it is logged, then the activity finishes
   * with RESULT_CANCELED.
   */
  @Override
  public final void b(Exception exception) {
    ScanSession scanSession = (ScanSession) session;
    LogUtil.printLong("scan QRCode error: " + exception.getMessage(), LogUtil.error, "ScanQRCodeActivity");
    scanSession.onNoQrCode();
  }
}
