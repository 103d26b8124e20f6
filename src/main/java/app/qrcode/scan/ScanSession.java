/*
 * Holds the state of one picked-image scan. The decoder's task listeners use it to reach the
 * activity, release the bitmap and scanner, and end the screen when no QR code is found.
 */
package app.qrcode.scan;

import android.app.Activity;
import android.graphics.Bitmap;

import app.proxy.LogUtil;

import com.dorrimex.android.R;
import com.dorrimex.android.view.qrcode.ScanQRCodeActivity;

public class ScanSession implements QrCodeDecoder.Callback {
  public final ScanQRCodeActivity activity;
  /**
   * CleanupOnSuccess recycles this bitmap when the scanner task completes, so it must not be used
   * after that.
   */
  public final Bitmap bitmap;
  public final QrCodeDecoder decoder;

  public ScanSession(ScanQRCodeActivity activity, Bitmap bitmap, QrCodeDecoder decoder) {
    this.activity = activity;
    this.bitmap = bitmap;
    this.decoder = decoder;
  }

  public void onNoQrCode() {
    // Tells the user the scan failed, then finishes with RESULT_CANCELED and no "content" extra.
    LogUtil.printLong("onNoQRCodeDetected", LogUtil.info, "ScanQRCodeActivity");
    activity.runOnUiThread(new ToastRunnable(activity.context.getApplicationContext(), activity.getString(R.string.scan_qr_code_failed, "")));
    activity.setResult(Activity.RESULT_CANCELED);
    activity.finish();
  }

}
