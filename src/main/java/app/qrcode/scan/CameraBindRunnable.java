/*
 * Binds the camera once the CameraX provider future completes. ScanQrCodeFragment adds this
 * runnable as a listener on that future using the main executor, so run() executes on the UI
 * thread. It attaches a preview to the fragment's previewView and binds that preview, together
 * with the fragment's image analysis, to the back camera. When the future holds a failure it logs
 * it, shows the camera error toast and ends the host activity.
 */
package app.qrcode.scan;

import android.app.Activity;
import android.widget.Toast;

import androidx.camera.view.PreviewView;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.lifecycle.ProcessCameraProvider;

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
      // The future is already done when this listener runs, so get() returns at once or throws the
      // stored failure.
      ProcessCameraProvider cameraProvider = (ProcessCameraProvider) future.get();
      Preview preview = new Preview.Builder(MutableOptionsBundle.create()).build();
      preview.setSurfaceProvider(((PreviewView) fragment.rootView.findViewById(R.id.previewView)).getSurfaceProvider());
      // Drops any use cases bound earlier, so the bind below starts from an empty set.
      cameraProvider.unbindAll();
      cameraProvider.bindToLifecycle(fragment, CameraSelector.DEFAULT_BACK_CAMERA, fragment.createImageAnalysis(), preview);
    } catch (ExecutionException | InterruptedException e) {
      LogUtil.printLong(app.common.AppUtils.builder("Bind camera failed: ").append(e.getMessage()).toString(),
          LogUtil.error, "ScanQRCodeFragment");
      Toast.makeText(fragment.context.getApplicationContext(), R.string.scan_qr_code_camera_error,
          Toast.LENGTH_SHORT).show();
      e.printStackTrace();
      Activity activity = fragment.getActivity();
      // finish() is skipped when the activity is already finishing or destroyed.
      if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
        activity.finish();
      }
    }
  }
}
