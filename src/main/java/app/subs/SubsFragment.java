/*
 * Hosts the subscription screen and, whenever it starts while not hidden, checks the subscription
 * before stepping back in its nested navigation. The host activity and subscribed flag are static,
 * so every instance shares them. onCreateView must run before onStart, because it sets the
 * activity and loading dialog that checkSubscription uses.
 */
package app.subs;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.navigation.fragment.NavHostFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.billing.GooglePayManager;
import app.support.DialogCallback;
import app.ui.binding.LayoutBindingJ;
import app.ui.dialog.LoadingDialogHelper;

import com.dorrimex.android.R;
import com.dorrimex.android.view.MainActivity;

import java.util.Objects;

public class SubsFragment extends Fragment {
    public LayoutBindingJ presenter;
    public LoadingDialogHelper loadingDialog;
    /**
     * Set in each onCreateView; onStart casts it to MainActivity.
     */
    public static Activity currentActivity;
    /**
     * Once true, later starts skip the billing query; only the GooglePayManager result sets it.
     */
    public static boolean subscribed;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_subs, container, false);
        Objects.requireNonNull(rootView, "rootView");
        presenter = new LayoutBindingJ((RelativeLayout) rootView);
        currentActivity = getActivity();
        loadingDialog = new LoadingDialogHelper((FragmentActivity) currentActivity);
        return (RelativeLayout) rootView;
    }


    @Override
    public void onViewCreated (View view, Bundle savedInstanceState) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding so this fragment does not hold the destroyed view.
        presenter = null;
    }

    @Override
    public void onStart () {
        super.onStart();

        MainActivity ii = (MainActivity) currentActivity;

        // Passes the hidden state of the fragment tagged SubsFragment in MainActivity's navigator;
        // a hidden fragment skips the check.
        checkSubscription(ii.fragmentNavigator.fragmentManager.findFragmentByTag("SubsFragment").isHidden());
    }

    public void checkSubscription(Boolean status) {

        if(status) return ;

        if(!subscribed) {

            loadingDialog.show(getString(R.string.get_sbus_info));

            Log.e("subsFragment is show: ", status + "");

            // Building the manager starts the check; onResult stores the result, closes the loader
            // and steps back if the nested host fragment exists.
            new GooglePayManager(getActivity(), new DialogCallback() {
                @Override
                public void onResult (boolean result) {
                    subscribed = result;
                    loadingDialog.dismiss();
                    Log.e("subs callBack: ", result + "---" + GooglePayManager.skuDetailsList.size() + ":" + GooglePayManager.skuDetailsList.size());
                    Fragment homeFragment = getChildFragmentManager().findFragmentById(R.id.subs_fragment);

                    if(homeFragment != null) {

                        NavHostFragment.findNavController(homeFragment).navigateUp();
                    }
                }
            }, null);
        }else {

            Fragment homeFragment = getChildFragmentManager().findFragmentById(R.id.subs_fragment);

            if(homeFragment != null) {
                NavHostFragment.findNavController(homeFragment).navigateUp();
            }
        }
    }

}
