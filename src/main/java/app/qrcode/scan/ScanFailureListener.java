/*
 * Handles a failed scan of a camera frame. It stops analysis, releases the frame, shows the camera
 * error toast and ends the activity with RESULT_CANCELED.
 */
package app.qrcode.scan;

import android.app.Activity;
import android.content.Context;

import app.proxy.LogUtil;

import androidx.camera.core.ImageProxy;

import com.google.android.gms.tasks.OnFailureListener;

public final class ScanFailureListener implements OnFailureListener {

  public final ScanQrCodeFragment fragment;
  public final ImageProxy imageProxy;

  public ScanFailureListener(ScanQrCodeFragment fragment, ImageProxy imageProxy) {
    this.fragment = fragment;
    this.imageProxy = imageProxy;
  }

  @Override
  public final void onFailure(Exception exception) {
    LogUtil.printLong("onFailed " + exception.getMessage(), LogUtil.info, "ScanQRCodeFragment");
    // The analyzer is cleared before the screen ends, so no new frame starts another scan.
    fragment.imageAnalysis.clearAnalyzer();
    imageProxy.close();
    Context applicationContext = fragment.context.getApplicationContext();
    CameraErrorToast errorToast = new CameraErrorToast(applicationContext);
    Activity activity = fragment.getActivity();
    // The toast is skipped when the fragment is no longer attached to an activity; otherwise it is
    // posted to the UI thread through runOnUiThread.
    if (activity != null) {
      activity.runOnUiThread(errorToast);
    }
    Activity hostActivity = fragment.requireActivity();
    hostActivity.setResult(Activity.RESULT_CANCELED);
    hostActivity.finish();
  }
}
