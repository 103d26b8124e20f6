package app.account.ui;

import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.dorrimex.android.R;
import com.dorrimex.android.view.login.NewPwdFragment;

import b.u.o;
import app.util.AppHelper;

public class NewPwdBackListener implements View.OnClickListener {

    public final NewPwdFragment fragment;

    public NewPwdBackListener(NewPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!AppHelper.shouldAllowClick()) return;

        if (!fragment.notFromLoginPage) {
            fragment.i().finish();
        }
        NavController controller = NavHostFragment.u0(fragment.E);
        // 弹出当前页面并播放返回动画
        int currentId = controller.e().s;
        controller.f(currentId, null,
                new o(false, currentId, true, R.anim.slide_left_in, R.anim.slide_right_out, -1, -1));
    }
}
