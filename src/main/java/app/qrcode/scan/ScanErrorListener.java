/*
 * Handles a failed scan of a picked image. It logs the exception message at error level, then ends
 * the screen the same way as when no QR code is found.
 */
package app.qrcode.scan;

import app.proxy.LogUtil;

import com.google.android.gms.tasks.OnFailureListener;

public final class ScanErrorListener implements OnFailureListener {

  public final QrCodeDecoder.Callback session;

  public ScanErrorListener(QrCodeDecoder.Callback session) {
    this.session = session;
  }

  @Override
  public final void onFailure(Exception exception) {
    ScanSession scanSession = (ScanSession) session;
    LogUtil.printLong("scan QRCode error: " + exception.getMessage(), LogUtil.error, "ScanQRCodeActivity");
    scanSession.onNoQrCode();
  }
}
