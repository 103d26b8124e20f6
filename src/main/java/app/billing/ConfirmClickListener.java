/*
 * Handles the confirm button of the purchase-failure alert raised by
 * GooglePayManager.PurchaseCallback. It closes the dialog, then shows a long toast with the common
 * confirm text through the owning manager's context.
 */
package app.billing;

import android.content.DialogInterface;
import android.widget.Toast;

import app.util.AppHelper;

import com.dorrimex.android.R;

public class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final GooglePayManager.PurchaseCallback callbackOwner;

    public ConfirmClickListener(GooglePayManager.PurchaseCallback callbackOwner2) {
        this.callbackOwner = callbackOwner2;
    }

    @Override
    public void onClick(DialogInterface mgs, int which) {
        mgs.dismiss();
        AppHelper.showToast(this.callbackOwner.manager.context, this.callbackOwner.manager.context.getString(R.string.common_confirm), Toast.LENGTH_LONG);
    }
}
