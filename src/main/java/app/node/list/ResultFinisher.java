/*
 * Finishes the node management activity with RESULT_OK, the extra "isBuy" set to 1, and the node
 * index recorded before purchase.
 */
package app.node.list;

import android.content.Intent;

import app.support.DialogCallback;
import com.dorrimex.android.view.NodeList.NodeManagementActivity;

public class ResultFinisher extends DialogCallback {
    public final NodeManagementActivity activity;

    @Override
    public void onStart() {
        Intent intent = new Intent();
        // -1 means no node was recorded on the purchase path, so the "tag" extra is left out.
        if (ChildNodeAdapter.selectedIndex != -1) {
            intent.putExtra("tag", ChildNodeAdapter.selectedIndex);
        }
        intent.putExtra("isBuy", 1);
        this.activity.setResult(-1, intent);
        this.activity.finish();
    }

    public ResultFinisher(NodeManagementActivity nodeManagementActivity) {
        this.activity = nodeManagementActivity;
    }
}
