/*
 * Dialog callback whose onDismiss only dismisses the dialog; the fragment given to the constructor
 * is not kept.
 */
package app.subs;

import android.app.Dialog;

import app.support.DialogCallback;

import com.dorrimex.android.view.subs.SubsHomeFragment;

public class DismissAction extends DialogCallback {
    public DismissAction(SubsHomeFragment fragment) {

    }

    @Override
    public void onDismiss (Dialog dialog) {
        dialog.dismiss();
    }
}
