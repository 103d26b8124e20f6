/*
 * Click handler on the node group screen that returns to the navigation graph's start destination
 * through the parent fragment's nav controller.
 */
package app.node.list;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import app.util.AppHelper;

import com.dorrimex.android.R;
import com.dorrimex.android.view.NodeList.NodeGroupFragment;

public class NodeGroupNavClickListener implements View.OnClickListener {
    public final NodeGroupFragment fragment;

    @SuppressLint("RestrictedApi")
    @Override
    public void onClick(View view) {
        // Drops rapid repeat taps that AppHelper.isClickAllowed rejects, so only one navigation is
        // issued.
        if (!AppHelper.isClickAllowed()) {
            return;
        }
        // Navigates back to the graph's start destination, with "type" set to 1 and
        // slide animations.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        // The controller is looked up from the parent fragment, so this fragment must be nested
        // under a fragment inside the navigation host.
        NavController controller = NavHostFragment.findNavController(fragment.getParentFragment());
        int destinationId = controller.getGraph().getStartDestination();
        // Popping up to the start destination inclusively clears it from the back stack before
        // navigating, so the start screen is rebuilt with the new "type" argument instead of
        // stacking a second copy.
        controller.navigate(destinationId, bundle, new NavOptions.Builder().setPopUpTo(destinationId, true).setEnterAnim(R.anim.slide_left_in).setExitAnim(R.anim.slide_right_out).build());
    }

    public NodeGroupNavClickListener(NodeGroupFragment nodeGroupFragment) {
        this.fragment = nodeGroupFragment;
    }
}
