package app.qrcode.scan;

import android.app.Activity;
import android.widget.Toast;

import androidx.camera.view.PreviewView;

import b.e.b.a1;
import b.e.b.e2.f1;
import b.e.b.v1;

import com.google.common.util.concurrent.ListenableFuture;

import app.proxy.LogUtil;

import com.dorrimex.android.R;

import java.util.concurrent.ExecutionException;

/** Binds the preview and the image analysis to the camera once the provider is ready. */
public final class CameraBindRunnable implements Runnable {

  public final ScanQrCodeFragment fragment;
  public final ListenableFuture future;

  public CameraBindRunnable(ScanQrCodeFragment fragment, ListenableFuture future) {
    this.fragment = fragment;
    this.future = future;
  }

  @Override
  public final void run() {
    try {
      b.e.c.c_2 cameraProvider = (b.e.c.c_2) future.get();
      v1 preview = new v1.b_2(f1.z()).c();
      // rootView must already be set, because previewView is looked up in it. The fragment sets it
      // before queuing this runnable.
      preview.t(((PreviewView) fragment.rootView.findViewById(R.id.previewView)).getSurfaceProvider());
      cameraProvider.b();
      // createImageAnalysis returns the existing instance if one was built, so the same analysis
      // is bound again.
      cameraProvider.a(fragment, a1.b, fragment.createImageAnalysis(), preview);
    } catch (ExecutionException | InterruptedException e) {
      // Any failure to get the provider shows the camera error toast and closes the activity.
      // finish is skipped when the activity is null, finishing or destroyed.
      LogUtil.printLong(app.common.AppUtils.builder("Bind camera failed: ").append(e.getMessage()).toString(),
          LogUtil.error, "ScanQRCodeFragment");
      Toast.makeText(fragment.context.getApplicationContext(), R.string.scan_qr_code_camera_error,
          Toast.LENGTH_SHORT).show();
      e.printStackTrace();
      Activity activity = fragment.getActivity();
      if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
        activity.finish();
      }
    }
  }
}
