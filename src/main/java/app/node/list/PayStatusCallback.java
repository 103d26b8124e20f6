/*
 * Receives the billing setup result: stores it in NodeManagementActivity.initialized, which
 * NodeItemClickListener checks before a purchase, and clears SubsFragment.subscribed on every
 * call.
 */
package app.node.list;

import android.util.Log;

import app.subs.SubsFragment;
import app.support.DialogCallback;
import com.dorrimex.android.view.NodeList.NodeManagementActivity;

public class PayStatusCallback extends DialogCallback {
    @Override
    public void onResult(boolean initialized) {
        NodeManagementActivity.initialized = initialized;
        SubsFragment.subscribed = false;
        Log.e("callBack: ", "显示");
    }

    public PayStatusCallback(NodeManagementActivity nodeManagementActivity) {
    }
}
