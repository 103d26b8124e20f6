package app.qrcode.scan;

import android.app.Activity;
import android.content.Context;

import app.proxy.LogUtil;

import b.e.b.o1;

import c.d.b.b.i.f_2;

public final class ScanFailureListener implements f_2 {

  public final ScanQrCodeFragment fragment;
  public final o1 imageProxy;

  public ScanFailureListener(ScanQrCodeFragment fragment, o1 imageProxy) {
    this.fragment = fragment;
    this.imageProxy = imageProxy;
  }

  @Override
  public final void b(Exception exception) {
    LogUtil.printLong("onFailed " + exception.getMessage(), LogUtil.info, "ScanQRCodeFragment");
    fragment.imageAnalysis.q();
    imageProxy.close();
    Context applicationContext = fragment.context.getApplicationContext();
    // The application context is used for the toast. It is posted to the UI thread only when
    // activity is non-null.
    CameraErrorToast errorToast = new CameraErrorToast(applicationContext);
    Activity activity = fragment.i();
    if (activity != null) {
      activity.runOnUiThread(errorToast);
    }
    Activity hostActivity = fragment.m0();
    hostActivity.setResult(Activity.RESULT_CANCELED);
    hostActivity.finish();
  }
}
