/*
 * Closes the dialog it is attached to; it serves as the cancel button of the purchase-failure
 * alert.
 */
package app.billing;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener {
    public DismissClickListener(GooglePayManager.PurchaseCallback callbackOwner2) {
    }

    @Override
    public void onClick(DialogInterface mgs, int which) {
        mgs.dismiss();
    }
}
