package app.node.list;

import android.os.Bundle;
import android.view.View;

import com.dorrimex.android.R;
import com.dorrimex.android.view.NodeList.NodeGroupFragment;

public class CountryNameClickListener implements View.OnClickListener {
    public final String countryName;

    /**
     * Follows the home-to-node-group action and passes the tapped country's name as the
     * "countryName" argument.
     */
    @Override
    public void onClick(View view) {
        if (!b.c0.f_2.G()) {
            return;
        }
        Bundle bundle = new Bundle();
        int defaultType = NodeGroupFragment.DEFAULT_TYPE;
        bundle.putString("countryName", this.countryName);
        b.o.a_2.d(view).f(R.id.action_nodeManagementHomeFragment_to_nodeGroupFragment, bundle, null);
    }

    public CountryNameClickListener(CountryAdapter countryAdapter, String str) {
        this.countryName = str;
    }
}
