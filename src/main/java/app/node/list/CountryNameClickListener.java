/*
 * On a tap that AppHelper.isClickAllowed lets through, navigates from the node management home
 * screen to the node group screen, passing this row's country name under the "countryName"
 * argument key.
 */
package app.node.list;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.Navigation;

import app.util.AppHelper;

import com.dorrimex.android.R;
import com.dorrimex.android.view.NodeList.NodeGroupFragment;

public class CountryNameClickListener implements View.OnClickListener {
    public final String countryName;

    @Override
    public void onClick(View view) {
        if (!AppHelper.isClickAllowed()) {
            return;
        }
        Bundle bundle = new Bundle();
        int defaultType = NodeGroupFragment.DEFAULT_TYPE;
        bundle.putString("countryName", this.countryName);
        Navigation.findNavController(view).navigate(R.id.action_nodeManagementHomeFragment_to_nodeGroupFragment, bundle, null);
    }

    /**
     * Only the name is kept; the adapter is not stored.
     */
    public CountryNameClickListener(CountryAdapter countryAdapter, String str) {
        this.countryName = str;
    }
}
