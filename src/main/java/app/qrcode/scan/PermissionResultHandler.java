package app.qrcode.scan;

import com.dorrimex.android.view.qrcode.ScanQRCodeActivity;

import androidx.activity.result.ActivityResultCallback;

public final class PermissionResultHandler implements ActivityResultCallback {

  public final ScanQRCodeActivity activity;

  public PermissionResultHandler(ScanQRCodeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onActivityResult(Object object) {
    Boolean granted = (Boolean) object;
    if (granted) {
      activity.galleryLauncher.launch("image/*", null);
    } else {
      activity.finish();
    }
  }
}
