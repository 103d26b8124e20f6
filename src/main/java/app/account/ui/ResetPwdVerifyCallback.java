/*
 * Acts on a reset-password code check. On success it navigates to the new-password screen,
 * carrying a flag that says whether the flow began away from the login page; otherwise it toasts a
 * code error.
 */
package app.account.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.navigation.Navigation;

import app.util.AppHelper;

import com.dorrimex.android.R;
import com.dorrimex.android.view.login.ResetPwdFragment;
import com.dorrimex.android.view.login.activity.LoginActivity;

public class ResetPwdVerifyCallback implements Handler.Callback {

    public final ResetPwdFragment mF;
    public final View mView;

    public ResetPwdVerifyCallback(ResetPwdFragment f, View view) {
        mF = f;
        mView = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            Bundle bundle = new Bundle();
            // The flag travels in the bundle under the key "notFromTheLoginPage".
            bundle.putBoolean("notFromTheLoginPage", mF.notFromLoginPage);
            // The cast to LoginActivity is made only when notFromLoginPage is false, and then
            // finishOnBack is cleared before navigating.
            if (!mF.notFromLoginPage) {
                ((LoginActivity) mF.getActivity()).finishOnBack = false;
            }
            Navigation.findNavController(mView).navigate(R.id.action_resetPwdFragment_to_newPwdFragment, bundle, null);
        } else {
            AppHelper.showToast(mF.getActivity(), mF.getString(R.string.err_info_code1), Toast.LENGTH_LONG);
        }
        return true;
    }
}
