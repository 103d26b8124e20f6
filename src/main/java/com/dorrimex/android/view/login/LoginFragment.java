package com.dorrimex.android.view.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import app.account.ui.LoginResultCallback;
import app.common.AppUtils;
import app.network.ping.UserInfo;
import app.support.PrefsHelper;
import app.ui.binding.LayoutBindingE;
import app.util.AppHelper;

import com.dorrimex.android.R;
import com.dorrimex.android.view.MainActivity;

/**
 * E-mail login, the start of the login graph. It links to register (binding a new e-mail) and to
 * reset password. A login changes the account the app uses, so the activity then returns RESULT_OK
 * with "update" = true.
 */
public class LoginFragment extends Fragment implements View.OnClickListener {

    /** backtrack, email, forgot_pwd, password, register, showErr, show_pwd, sign_in. */
    public LayoutBindingE viewHolder;

    /** Report values, read from the prefs the start flow stores. */
    public String userIp, userCountry, userCity;

    /** True while the password is shown in clear. */
    public boolean pwdShown = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_login, container, false);
        viewHolder = new LayoutBindingE((RelativeLayout) v, v.findViewById(R.id.backtrack), v.findViewById(R.id.email),
                v.findViewById(R.id.forgot_pwd), v.findViewById(R.id.password), v.findViewById(R.id.register),
                v.findViewById(R.id.showErr), v.findViewById(R.id.show_pwd), v.findViewById(R.id.sign_in));
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        userIp = PrefsHelper.getStringPref(getActivity(), "user_ip", "");
        userCountry = PrefsHelper.getStringPref(getActivity(), "user_country", "");
        userCity = PrefsHelper.getStringPref(getActivity(), "user_city", "");
        viewHolder.imageButtonB.setOnClickListener(this);
        viewHolder.textViewD.setOnClickListener(this);
        viewHolder.textViewF.setOnClickListener(this);
        viewHolder.imageViewH.setOnClickListener(this);
        viewHolder.textViewI.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backtrack:
                getActivity().finish();
                break;
            case R.id.register:
                NavHostFragment.findNavController(this).navigate(R.id.registerFragment);
                break;
            case R.id.forgot_pwd:
                NavHostFragment.findNavController(this).navigate(R.id.action_loginFragment_to_resetPwdFragment);
                break;
            case R.id.show_pwd:
                pwdShown = !pwdShown;
                viewHolder.imageViewH.setImageResource(pwdShown ? R.drawable.login_showpwdx : R.drawable.login_hiddenpwdx);
                viewHolder.editTextE.setTransformationMethod(pwdShown ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                break;
            case R.id.sign_in:
                String email = viewHolder.editTextC.getText().toString().trim();
                String password = viewHolder.editTextE.getText().toString();
                // Checked here, so a bad address or a short password sends no request.
                if (!AppHelper.isValidEmail(email)) {
                    showError(getString(R.string.err_info_login5));
                    return;
                }
                if (password.length() < 6) {
                    showError(getString(R.string.err_info_pwd));
                    return;
                }
                viewHolder.textViewG.setText("");
                AppHelper.userLogin("Ntfk03xVGfbmYuWayVW83w==", null, email, password, UserInfo.current.uuid,
                        new Handler(Looper.myLooper(), new LoginResultCallback(this, email, password, AppUtils.nowMillis())));
                break;
        }
    }

    public void showError(String message) {
        viewHolder.textViewG.setText(message);
        AppHelper.showToast(getActivity(), message, Toast.LENGTH_LONG);
    }

    /**
     * Logged in: hands the update back to the caller, opening the main screen first when the
     * intent asks for it (isMainActivityJump).
     */
    public void openMainActivity() {
        FragmentActivity activity = getActivity();
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("update", true));
        if (activity.getIntent().getBooleanExtra("isMainActivityJump", false)) {
            startActivity(new Intent(activity, MainActivity.class));
        }
        activity.finish();
    }
}
