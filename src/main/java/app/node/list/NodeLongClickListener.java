/*
 * Long-press handler that shows an alert dialog with the given text, and no title or buttons, in
 * the fragment's activity.
 */
package app.node.list;

import android.view.View;

import app.util.AppHelper;

import com.dorrimex.android.view.NodeList.NodeManagementHomeFragment;

public class NodeLongClickListener implements View.OnLongClickListener {
    public final NodeManagementHomeFragment fragment;
    public final String text;

    public NodeLongClickListener(NodeManagementHomeFragment nodeManagementHomeFragment, String str_) {
        this.fragment = nodeManagementHomeFragment;
        this.text = str_;
    }

    @Override
    public boolean onLongClick(View view) {
        AppHelper.showAlertDialog(this.fragment.getActivity(), null, this.text, null, null, null, null, false);
        // Returning true consumes the long press, so no ordinary click fires afterwards.
        return true;
    }
}
