package app.ui.callback;

import android.Manifest;
import android.content.DialogInterface;

import com.dorrimex.android.view.MainActivity;
import com.dorrimex.android.view.qrcode.ScanQRCodeActivity;

/**
 * Handles the item picked from scan_qr_code_choices: 0 scans with the camera once its permission
 * is granted (CameraPermissionCallback), 1 picks a picture from the gallery.
 */
public class CameraPermissionClickListener implements DialogInterface.OnClickListener {
    public final ScanChoiceClickListener listener;

    public CameraPermissionClickListener(ScanChoiceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity activity = listener.activity;
        if (which == 0) {
            activity.cameraPermissionLauncher.launch(Manifest.permission.CAMERA);
        } else {
            MainActivity.scanLauncher.launch(ScanQRCodeActivity.newIntent(activity.context, true), null);
        }
    }
}
