package app.node.list;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.dorrimex.android.R;
import com.dorrimex.android.view.NodeList.NodeGroupFragment;

public class NodeGroupNavClickListener implements View.OnClickListener {
    public final NodeGroupFragment fragment;

    @SuppressLint("RestrictedApi")
    @Override
    public void onClick(View view) {
        if (!b.c0.f_2.G()) {
            return;
        }
        // Navigates to the controller's current destination id again, with "type" set to 1 and
        // slide animations.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        NavController controller = NavHostFragment.u0(fragment.E);
        int destinationId = controller.e().s;
        controller.f(destinationId, bundle, new b.u.o(false, destinationId, true, R.anim.slide_left_in, R.anim.slide_right_out, -1, -1));
    }

    public NodeGroupNavClickListener(NodeGroupFragment nodeGroupFragment) {
        this.fragment = nodeGroupFragment;
    }
}
