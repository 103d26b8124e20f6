/*
 * Shows and hides one reusable loading dialog with an optional message; the dialog cannot be
 * cancelled by the user.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.dialog.LoadingDialog;

public class LoadingDialogHelper {

    public Context context;
    public LoadingDialog progressDialog;

    public LoadingDialogHelper(Context context) {
        this.context = context;
    }

    public void show(String msg) {
        // The dialog is created on the first show only and kept, so every later show reuses it.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // A null or empty message hides the message view rather than leaving it blank.
        if (msg != null && !"".equals(msg)) {
            progressDialog.messageView.setVisibility(View.VISIBLE);
            progressDialog.messageView.setText(msg);
        } else {
            progressDialog.messageView.setVisibility(View.GONE);
        }
        progressDialog.show();
    }

    public void dismiss() {
        // Dismisses only a dialog that is showing and whose Activity is not finishing. The context
        // must be an Activity, or the cast throws.
        if (progressDialog != null && progressDialog.isShowing() && context != null && !((Activity) context).isFinishing()) {
            progressDialog.dismiss();
        }
    }
}
