/*
 * Handles a tap on a node row in one of two ways. Members who must subscribe first get the
 * purchase flow: when billing is ready the tapped node is recorded in NodeManager.selectedNodeId
 * and ChildNodeAdapter.selectedIndex before purchase starts, otherwise a dialog closes the screen.
 * Everyone else selects the node directly: its radio button becomes the only checked one, its
 * index in NodeManager.nodes is logged and returned as the "tag" result, and the activity
 * finishes.
 */
package app.node.list;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;

import app.analytics.FirebaseEventLogger;
import app.billing.GooglePayManager;
import app.network.ping.NodeManager;
import app.network.ping.UserInfo;
import app.util.AppHelper;
import com.dorrimex.android.R;
import com.dorrimex.android.view.NodeList.NodeManagementActivity;

public class NodeItemClickListener implements View.OnClickListener {
    public final ChildNodeAdapter adapter;
    public final NodeManager node;
    public final ChildNodeAdapter.ChildNodeViewHolder holder;

    @Override
    public void onClick(View view) {
        if(!AppHelper.isClickAllowed()) {
            return;
        }
        // UserInfo.current must already be set before any row is tapped.
        int memberType = UserInfo.current.memberType;
        // Member type 3, or a mode-1 list for members other than type 1, leads to the subscription purchase
        if (memberType == 3 || (adapter.mode == 1 && memberType != 1)) {
            // Set by PayStatusCallback from the billing setup result; while false, purchase cannot
            // start and the dialog is shown instead.
            if (NodeManagementActivity.initialized) {
                NodeManager.selectedNodeId = this.node.nodeId;
                // The index is searched in the global NodeManager.nodes, not in the adapter's
                // list, because ResultFinisher returns it as "tag"; if no id matches,
                // selectedIndex keeps its previous value.
                int index = 0;
                while (index < NodeManager.nodes.size()) {
                    int nodeId = ((NodeManager) NodeManager.nodes.get(index)).nodeId;
                    if (nodeId == NodeManager.selectedNodeId) {
                        Log.e("onClick: ", NodeManager.selectedNodeId + "   " + nodeId + "   " + index);
                        ChildNodeAdapter.selectedIndex = index;
                        break;
                    }
                    index++;
                }
                GooglePayManager.buySubscription(0, adapter.activity);
            } else {
                Activity activity = adapter.activity;
                // Confirming the dialog dismisses it and finishes the activity, so the user leaves
                // the node list without selecting anything.
                AppHelper.showAlertDialog(activity, activity.getString(R.string.common_tip),
                        adapter.activity.getString(R.string.google_sdk_hint_content), null,
                        adapter.activity.getString(R.string.common_confirm), null,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface,
                                                int i) {
                                dialogInterface.dismiss();
                                new Intent();
                                adapter.activity.finish();
                            }
                        }, false);
            }
        } else {
            ChildNodeAdapter.ChildNodeViewHolder item = this.holder;
            NodeManager node = this.node;
            // Every registered button, including those of recycled rows, is unchecked first so
            // only the tapped row stays checked.
            for (int i = 0; i < adapter.radioButtons.size(); i++) {
                if (((RadioButton) adapter.radioButtons.get(i)).isChecked()) {
                    ((RadioButton) adapter.radioButtons.get(i)).setChecked(false);
                }
            }
            item.radioButton.setChecked(true);
            NodeManager.selectedNodeId = node.nodeId;
            Activity activity2 = (Activity) view.getContext();
            // Stays 0 when no id matches, so both the result and the logged name then refer to the
            // first node; NodeManager.nodes must not be empty here.
            int selected = 0;
            Log.e("onClick: ", NodeManager.selectedNodeId + "");
            int i = 0;
            // Example: with node ids 7, 12, 9 in NodeManager.nodes, tapping node 12 stops at i 1,
            // so selected becomes 1.
            while (true) {
                if (i < NodeManager.nodes.size()) {
                    int nodeId2 = ((NodeManager) NodeManager.nodes.get(i)).nodeId;
                    if (nodeId2 == NodeManager.selectedNodeId) {
                        Log.e("onClick: ", NodeManager.selectedNodeId + "   " + nodeId2 + "   " + i);
                        selected = i;
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }
            FirebaseEventLogger.instance.logNodeSelect(NodeManager.nodes.get(selected).name);
            Log.e("onClick: ", "----点击节点条-----");
            Intent intent = new Intent();
            // The caller receives the position in NodeManager.nodes, not the adapter position.
            intent.putExtra("tag", selected);
            activity2.setResult(Activity.RESULT_OK, intent);
            activity2.finish();
        }
    }

    public NodeItemClickListener(ChildNodeAdapter childNodeAdapter,
                                 NodeManager nodeManager,
                                 ChildNodeAdapter.ChildNodeViewHolder childNodeViewHolder) {
        this.adapter = childNodeAdapter;
        this.node = nodeManager;
        this.holder = childNodeViewHolder;
    }
}
