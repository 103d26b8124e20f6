package app.qrcode.scan;

import android.app.Activity;

import c.d.b.b.i.d_2;

public final class CancelScanCallback implements d_2 {

  public final ScanQrCodeFragment fragment;

  public CancelScanCallback(ScanQrCodeFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Ends the whole screen with RESULT_CANCELED. imageAnalysis.q() is called first, as on the other
   * ending paths.
   */
  @Override
  public final void c() {
    fragment.imageAnalysis.q();
    Activity activity = fragment.m0();
    activity.setResult(Activity.RESULT_CANCELED);
    activity.finish();
  }
}
