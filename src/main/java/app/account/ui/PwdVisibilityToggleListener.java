/*
 * Eye-icon click on the new-password page. It flips fragment.pwdShown, shows the matching icon,
 * and switches the input between plain and masked text. It then puts the cursor at the end of the
 * text.
 */
package app.account.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.dorrimex.android.R;
import com.dorrimex.android.view.login.NewPwdFragment;

import app.util.AppHelper;

public class PwdVisibilityToggleListener implements View.OnClickListener {

    public final NewPwdFragment fragment;

    public PwdVisibilityToggleListener(NewPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Clicks that come too fast are ignored, so pwdShown and the icon cannot flip twice in one
        // burst.
        if (!AppHelper.isClickAllowed()) return;

        // 切换密码的明文/密文显示状态
        fragment.pwdShown = !fragment.pwdShown;

        if (fragment.pwdShown) { // 为 true 时显示明文
            fragment.viewHolder.visibilityIcon.setImageDrawable(
                    fragment.getActivity().getDrawable(R.drawable.login_showpwdx)
            );
            fragment.viewHolder.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            fragment.viewHolder.visibilityIcon.setImageDrawable(
                fragment.getActivity().getDrawable(R.drawable.login_hiddenpwdx));
            // PasswordTransformationMethod masks the characters, while
            // HideReturnsTransformationMethod above shows them as typed.
            fragment.viewHolder.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor after the last character, so typing continues at the end after the
        // switch.
        fragment.viewHolder.passwordInput.setSelection(
                fragment.viewHolder.passwordInput.getText().toString().length());
    }
}
