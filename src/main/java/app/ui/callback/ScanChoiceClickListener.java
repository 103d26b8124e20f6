/*
 * Opens a dialog listing the scan_qr_code_choices entries. The chosen item goes to a
 * CameraPermissionClickListener built around this listener, which holds the activity.
 */
package app.ui.callback;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.dorrimex.android.R;
import com.dorrimex.android.view.MainActivity;

/**
 * Scan QrCode Choice Caller.
 */
public class ScanChoiceClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public ScanChoiceClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity activity = this.activity;
        Context context = activity.context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        CameraPermissionClickListener listener = new CameraPermissionClickListener(this);
        builder.setItems(R.array.scan_qr_code_choices, listener)
                .create().show();
    }
}
