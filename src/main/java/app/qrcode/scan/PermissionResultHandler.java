package app.qrcode.scan;

import com.dorrimex.android.view.qrcode.ScanQRCodeActivity;

import b.a.e.b_2;

public final class PermissionResultHandler implements b_2 {

  public final ScanQRCodeActivity activity;

  public PermissionResultHandler(ScanQRCodeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void a(Object object) {
    Boolean granted = (Boolean) object;
    if (granted) {
      activity.pickImageLauncher.a("image/*", null);
    } else {
      activity.finish();
    }
  }
}
