/*
 * Shows the camera error message as a short toast; ScanFailureListener posts it with runOnUiThread
 * so it runs on the UI thread.
 */
package app.qrcode.scan;

import android.content.Context;
import android.widget.Toast;

import com.dorrimex.android.R;

public final class CameraErrorToast implements Runnable {
  public final Context context;

  public CameraErrorToast(Context context) {
    this.context = context;
  }

  @Override
  public final void run() {
    Toast.makeText(context, R.string.scan_qr_code_camera_error, Toast.LENGTH_SHORT).show();
  }
}
