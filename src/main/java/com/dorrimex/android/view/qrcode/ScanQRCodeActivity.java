/*
 * Opens either the system image picker or a camera scanning fragment, chosen by the "gallery"
 * extra. In gallery mode the picker launches at once on Android 10 and later or when storage read
 * permission is held. Otherwise the permission is asked for first through PermissionResultHandler.
 * GalleryContract turns a pick into a Uri, or null, for UriSelectedHandler, and
 * showPickPhotoFailed reports a failure and closes the activity.
 */
package com.dorrimex.android.view.qrcode;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.qrcode.scan.PermissionResultHandler;
import app.qrcode.scan.ScanQrCodeFragment;
import app.qrcode.scan.ToastRunnable;
import app.qrcode.scan.UriSelectedHandler;

import app.base.BaseActivity;

import com.dorrimex.android.R;

public class ScanQRCodeActivity extends BaseActivity {

    public static final int NO_VALUE = 0;

    /**
     * Registered only in gallery mode and unregistered in onDestroy, so it stays null in scanner
     * mode.
     */
    public ActivityResultLauncher<String> galleryLauncher;

    public final void showPickPhotoFailed() {
        String message = getString(R.string.scan_qr_code_failed_to_pick_photo);
        // The application context lets the toast outlive this activity, which finishes right
        // after. runOnUiThread lets callers use this method from any thread.
        Context context = this.context.getApplicationContext();
        runOnUiThread(new ToastRunnable(context, message));
        finish();
    }

    public static Intent newIntent(Context context, boolean isGallery) {
        return new Intent(context, ScanQRCodeActivity.class)
                .putExtra("gallery", isGallery);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qrcode);

        boolean showGallery = getIntent().getBooleanExtra("gallery", false);
        if (showGallery) {
            // Registered in onCreate because result launchers must be registered before the
            // activity reaches the started state.
            galleryLauncher = registerForActivityResult(new GalleryContract(), new UriSelectedHandler(this));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
                    ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                galleryLauncher.launch("image/*", null);
            } else {
                ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new PermissionResultHandler(this));
                permissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE, null);
            }
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // After a configuration change the tagged fragment may already exist. Reusing it and
            // replacing with the same tag keeps later lookups by tag working.
            ScanQrCodeFragment f = (ScanQrCodeFragment) fragmentManager.findFragmentByTag("ScanQRCodeFragment");
            if (f == null) {
                f = new ScanQrCodeFragment();
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.parent_fl, f, "ScanQRCodeFragment");
            transaction.commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (galleryLauncher != null) {
            galleryLauncher.unregister();
            galleryLauncher = null;
        }
    }

    private class GalleryContract extends ActivityResultContract<String, Uri> {
        @Override
        public Intent createIntent(Context context, String input) {
            return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }

        @Override
        public Uri parseResult(int resultCode, Intent intent) {
            // A cancelled pick or a missing result intent gives null, and UriSelectedHandler
            // receives that value.
            return (intent != null && resultCode == RESULT_OK) ? intent.getData() : null;
        }
    }
}
