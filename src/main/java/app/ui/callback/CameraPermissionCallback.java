/*
 * Receives the result of the camera permission request. When permission is granted it launches the
 * QR scanner through MainActivity's shared static scanLauncher; otherwise it shows a short toast
 * saying the camera permission is missing.
 */
package app.ui.callback;

import android.content.Intent;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;

import com.dorrimex.android.R;
import com.dorrimex.android.view.MainActivity;
import com.dorrimex.android.view.qrcode.ScanQRCodeActivity;

/**
 * Scan QrCode Callback
 */
public class CameraPermissionCallback implements ActivityResultCallback<Boolean> {

    public final MainActivity activity;

    public CameraPermissionCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Boolean isGranted) {
        // isGranted is unboxed here, so the launcher must deliver a non-null Boolean.
        if (isGranted) {
            final Intent intent = ScanQRCodeActivity.newIntent(activity.context, false);
            MainActivity.scanLauncher.launch(intent, null);
        } else {
            Toast.makeText(activity.context.getApplicationContext(), R.string.server_list_lack_of_camera_permission, Toast.LENGTH_SHORT).show();
        }
    }
}
