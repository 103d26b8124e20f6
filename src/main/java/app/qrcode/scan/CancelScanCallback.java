package app.qrcode.scan;

import android.app.Activity;

import com.google.android.gms.tasks.OnCanceledListener;

public final class CancelScanCallback implements OnCanceledListener {

  public final ScanQrCodeFragment fragment;

  public CancelScanCallback(ScanQrCodeFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Ends the whole screen with RESULT_CANCELED. imageAnalysis.clearAnalyzer() is called first, as on the other
   * ending paths.
   */
  @Override
  public final void onCanceled() {
    fragment.imageAnalysis.clearAnalyzer();
    Activity activity = fragment.requireActivity();
    activity.setResult(Activity.RESULT_CANCELED);
    activity.finish();
  }
}
