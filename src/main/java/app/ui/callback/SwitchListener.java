/*
 * Writes the boolean result of a dialog callback into the static SubsFragment.subscribed flag,
 * which GoogleSdkDialogListener checks before starting a purchase.
 */
package app.ui.callback;

import com.dorrimex.android.view.MainActivity;

import app.support.DialogCallback;
import app.subs.SubsFragment;

public class SwitchListener extends DialogCallback {
    public SwitchListener(MainActivity activity) {
    }
    @Override
    public void onResult(boolean b) {
        SubsFragment.subscribed = b;
    }
}
