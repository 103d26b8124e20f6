package com.dorrimex.android.view.qrcode;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import b.a.e.c_2;
import b.a.e.f.a_2;
import b.o.c.d0;
import b.o.c.d_2;

import app.qrcode.scan.PermissionResultHandler;
import app.qrcode.scan.ScanQrCodeFragment;
import app.qrcode.scan.ToastRunnable;
import app.qrcode.scan.UriSelectedHandler;

import app.base.BaseActivity;

import com.dorrimex.android.R;

/**
 * Opens the image picker when the "gallery" extra is true. Otherwise shows the scan fragment.
 */
public class ScanQRCodeActivity extends BaseActivity {

    public static final int NO_VALUE = 0;

    /**
     * Kept so onDestroy can call b() on it and drop the reference.
     */
    public c_2<String> galleryLauncher;

    /**
     * Uses the application context, so the toast stays valid after finish() below.
     */
    public final void showPickPhotoFailed() {
        String message = getString(R.string.scan_qr_code_failed_to_pick_photo);
        Context context = mContext.getApplicationContext();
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
            galleryLauncher = v(new GalleryContract(), new UriSelectedHandler(this));
            // From API 29 (Q) on, the picker opens without asking for READ_EXTERNAL_STORAGE. Below
            // that, the permission is requested first unless it is already granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
                    b.k.c.a_2.a(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                galleryLauncher.a("image/*", null);
            } else {
                c_2<String> permissionLauncher = v(new b.a.e.f.c_2(), new PermissionResultHandler(this));
                permissionLauncher.a(Manifest.permission.READ_EXTERNAL_STORAGE, null);
            }
        } else {
            d0 fragmentManager = w();
            // Reuses a fragment already registered under this tag, so recreation does not add a
            // second copy.
            ScanQrCodeFragment f = (ScanQrCodeFragment) fragmentManager.E("ScanQRCodeFragment");
            if (f == null) {
                f = new ScanQrCodeFragment();
            }
            d_2 transaction = new d_2(fragmentManager);
            transaction.f(R.id.parent_fl, f, "ScanQRCodeFragment", 2);
            transaction.i();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (galleryLauncher != null) {
            galleryLauncher.b();
            galleryLauncher = null;
        }
    }

    private class GalleryContract extends a_2<String, Uri> {
        @Override
        public Intent a(Context context, String input) {
            // The input string is ignored. This always picks from external images.
            return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }

        @Override
        public Uri c(int resultCode, Intent intent) {
            // A cancelled or empty result gives null to UriSelectedHandler.
            return (intent != null && resultCode == RESULT_OK) ? intent.getData() : null;
        }
    }
}
