package com.dorrimex.android.view.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import app.account.ui.RegisterCountdownHandler;
import app.account.ui.RegisterCountdownTask;
import app.account.ui.RegisterSendCodeCallback;
import app.account.ui.RegisterStrengthWatcher;
import app.account.ui.RegisterVerifyCodeCallback;
import app.account.ui.VerifyCodeCallback;
import app.common.AppUtils;
import app.network.ping.UserInfo;
import app.support.DialogCallback;
import app.support.PrefsHelper;
import app.ui.dialog.LoadingDialogHelper;
import app.util.AppHelper;

import com.dorrimex.android.R;

import java.util.Timer;

/**
 * Binds a new e-mail to the user: send a code to it, verify the code, then set the password
 * (VerifyCodeCallback, RegisterPasswordCallback). Reached from the login page, or directly when
 * LoginActivity gets tag 1 and passes notFromTheLoginPage=false.
 */
public class RegisterFragment extends Fragment implements View.OnClickListener {

    public static int defaultMode = 0;

    /** The views the listeners and reply handlers use: NewPwdFragment's (no show_pwd here), plus the e-mail and code rows. */
    public static class ViewHolder extends NewPwdFragment.ViewHolder {
        public final EditText email, codeInput;
        public final TextView sendCodeButton, messageView;

        public ViewHolder(View v) {
            super(v);
            email = v.findViewById(R.id.email);
            codeInput = v.findViewById(R.id.code);
            sendCodeButton = v.findViewById(R.id.send_code);
            messageView = v.findViewById(R.id.showErr);
        }
    }

    public ViewHolder viewHolder;

    /** False on a direct entry (tag 1): back then closes the activity. */
    public boolean notFromLoginPage = true;

    /** A new Timer for each accepted send_code tap; onDestroyView cancels it. */
    public Timer countdownTimer;
    public Handler uiHandler;
    public int countdownSeconds = 60;
    /** Guards send_code while the countdown runs; RegisterCountdownHandler clears it at 0. */
    public boolean codeSending = false;

    /** Length of the password before the current edit (RegisterStrengthWatcher). */
    public int previousLength;

    public LoadingDialogHelper loadingDialog;

    /** Told when the verify / password request is over: the loading dialog goes. */
    public DialogCallback requestDoneCallback = new DialogCallback() {
        @Override
        public void onStart() {
            loadingDialog.dismiss();
        }
    };

    /** Report values; proxyState fills the proxy slot. */
    public String userIp, userCountry, userCity, proxyState, netType, operator, deviceModel, systemVersion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_login_register, container, false);
        viewHolder = new ViewHolder(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            notFromLoginPage = getArguments().getBoolean("notFromTheLoginPage", true);
        }
        userIp = PrefsHelper.getStringPref(getActivity(), "user_ip", "");
        userCountry = PrefsHelper.getStringPref(getActivity(), "user_country", "");
        userCity = PrefsHelper.getStringPref(getActivity(), "user_city", "");
        proxyState = PrefsHelper.getProxyState(getActivity(), "");
        netType = PrefsHelper.getPrefString(getActivity(), "nettype", "");
        operator = PrefsHelper.getPrefString(getActivity(), "operator", "");
        deviceModel = PrefsHelper.getPrefString(getActivity(), "device_models", "");
        systemVersion = PrefsHelper.getPrefString(getActivity(), "systemversion", "");
        loadingDialog = new LoadingDialogHelper(getActivity());
        viewHolder.backtrack.setOnClickListener(this);
        viewHolder.sendCodeButton.setOnClickListener(this);
        viewHolder.confirm.setOnClickListener(this);
        viewHolder.passwordInput.addTextChangedListener(new RegisterStrengthWatcher(this));
        uiHandler = new RegisterCountdownHandler(this, Looper.myLooper());
    }

    @Override
    public void onDestroyView() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer.purge();
            countdownTimer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        String email = viewHolder.email.getText().toString().trim();
        UserInfo userInfo = UserInfo.current;
        String uid = userInfo != null ? userInfo.userId : PrefsHelper.getDeviceUid(getActivity(), null);
        switch (v.getId()) {
            case R.id.backtrack:
                navigateBack(false);
                break;
            case R.id.send_code:
                if (codeSending) return;
                if (!AppHelper.isValidEmail(email)) {
                    AppHelper.showToast(getActivity(), getString(R.string.err_info_login5), Toast.LENGTH_LONG);
                    return;
                }
                codeSending = true;
                countdownTimer = new Timer();
                countdownTimer.schedule(new RegisterCountdownTask(this), 1, 1000);
                AppHelper.sendEmailCode("Ntfk03xVGfbmYuWayVW83w==", uid, email, 1,
                        new Handler(Looper.myLooper(), new RegisterSendCodeCallback(this, email, AppUtils.nowMillis())));
                break;
            case R.id.confirm:
                String code = viewHolder.codeInput.getText().toString().trim();
                if (!AppHelper.isValidEmail(email)) {
                    AppHelper.showToast(getActivity(), getString(R.string.err_info_login5), Toast.LENGTH_LONG);
                    return;
                }
                if (code.length() < 6) {
                    AppHelper.showToast(getActivity(), getString(R.string.err_info_code2), Toast.LENGTH_LONG);
                    return;
                }
                if (viewHolder.passwordInput.getText().length() < 6) {
                    AppHelper.showToast(getActivity(), getString(R.string.err_info_pwd), Toast.LENGTH_LONG);
                    return;
                }
                loadingDialog.show(null);
                AppHelper.verifyCode("Ntfk03xVGfbmYuWayVW83w==", code, uid, 1, new Handler(Looper.myLooper(),
                        new RegisterVerifyCodeCallback(this, new VerifyCodeCallback(this, email), AppUtils.nowMillis())));
                break;
        }
    }

    public void resetStrengthIndicator() {
        viewHolder.resetStrengthIndicator();
    }

    /**
     * Leaves the screen. update (an e-mail was bound) returns RESULT_OK with "update" = true and
     * closes the activity; otherwise a direct entry closes it and the login page is shown again.
     */
    public void navigateBack(boolean update) {
        if (update) {
            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("update", true));
        }
        if (update || !notFromLoginPage) {
            getActivity().finish();
        } else {
            NavHostFragment.findNavController(this).popBackStack();
        }
    }
}
