/*
 * Back button for the new-password page. Clicks that come too fast are ignored. When
 * notFromLoginPage is false the host activity is finished first. The listener then navigates to
 * the graph's start destination with slide animations.
 */
package app.account.ui;

import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.dorrimex.android.R;
import com.dorrimex.android.view.login.NewPwdFragment;

import androidx.navigation.NavOptions;
import app.util.AppHelper;

public class NewPwdBackListener implements View.OnClickListener {

    public final NewPwdFragment fragment;

    public NewPwdBackListener(NewPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!AppHelper.isClickAllowed()) return;

        // Finishing the activity does not stop the navigation call below, so the navigation still
        // runs on this path.
        if (!fragment.notFromLoginPage) {
            fragment.getActivity().finish();
        }
        NavController controller = NavHostFragment.findNavController(fragment.getParentFragment());
        // 弹出当前页面并播放返回动画
        int currentId = controller.getGraph().getStartDestination();
        // popUpTo the start destination with inclusive true removes that entry before a fresh copy
        // is opened, so the back stack ends with a single start page.
        controller.navigate(currentId, null,
                new NavOptions.Builder().setPopUpTo(currentId, true).setEnterAnim(R.anim.slide_left_in).setExitAnim(R.anim.slide_right_out).build());
    }
}
