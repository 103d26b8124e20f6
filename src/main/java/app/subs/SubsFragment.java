package app.subs;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.navigation.fragment.NavHostFragment;

import b.o.c.q;
import b.o.c.t;

import app.billing.GooglePayManager;
import app.support.DialogCallback;
import app.ui.binding.FragmentSubsBinding;
import app.ui.dialog.LoadingDialogHelper;

import com.dorrimex.android.R;
import com.dorrimex.android.view.MainActivity;

import java.util.Objects;

public class SubsFragment extends q {
    public FragmentSubsBinding presenter;
    public LoadingDialogHelper loadingDialog;
    public static Activity currentActivity;
    public static boolean subscribed;

    @Override
    public View P (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_subs, container, false);
        Objects.requireNonNull(rootView, "rootView");
        presenter = new FragmentSubsBinding((RelativeLayout) rootView);
        currentActivity = i();
        loadingDialog = new LoadingDialogHelper((t) currentActivity);
        return (RelativeLayout) rootView;
    }


    @Override
    public void f0 (View view, Bundle savedInstanceState) {
    }

    @Override
    public void R() {
        super.R();
        presenter = null;
    }

    @Override
    public void d0 () {
        super.d0();

        MainActivity ii = (MainActivity) currentActivity;

        checkSubscription(ii.K0.b.E("SubsFragment").I);
    }

    public void checkSubscription(Boolean status) {

        if(status) return ;

        if(!subscribed) {

            loadingDialog.show(C(R.string.get_sbus_info));

            Log.e("subsFragment is show: ", status + "");

            new GooglePayManager(i(), new DialogCallback() {
                @Override
                public void onResult (boolean result) {
                    subscribed = result;
                    loadingDialog.dismiss();
                    Log.e("subs callBack: ", result + "---" + GooglePayManager.skuDetailsList.size() + ":" + GooglePayManager.skuDetailsList.size());
                    q homeFragment = l().D(R.id.subs_fragment);

                    if(homeFragment != null) {

                        NavHostFragment.u0(homeFragment).h();
                    }
                }
            }, null);
        }else {

            q homeFragment = l().D(R.id.subs_fragment);

            if(homeFragment != null) {
                NavHostFragment.u0(homeFragment).h();
            }
        }
    }

}
