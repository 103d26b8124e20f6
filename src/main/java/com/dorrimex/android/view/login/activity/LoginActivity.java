/*
 * Hosts the login flow and picks its first screen from the "tag" extra: 0 keeps the layout's own
 * content, 1 swaps in RegisterFragment, and 2 navigates to the reset-password screen. For tags 1
 * and 2 the screen gets "notFromTheLoginPage" set to false. The finishOnBack flag, set here or by
 * ResetPwdFragment, makes back end the whole activity. Touches outside the focused text field hide
 * the soft keyboard.
 */
package com.dorrimex.android.view.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import com.dorrimex.android.R;
import com.dorrimex.android.view.login.RegisterFragment;

import app.base.BaseActivity;

public class LoginActivity extends BaseActivity{

    /**
     * True when the activity opens straight onto register or reset, and read by both onBackPressed
     * and onKeyDown.
     */
    public boolean finishOnBack = false;

    public static Intent newIntent(Context context, int tag, boolean isMainActivityJump) {
        return new Intent(context, LoginActivity.class)
                .putExtra("tag", tag)
                .putExtra("isMainActivityJump", isMainActivityJump);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        int tag = getIntent().getIntExtra("tag", 0);
        boolean isMainActivityJump = getIntent().getBooleanExtra("isMainActivityJump", false);
        FragmentManager fragmentManager;
        FragmentTransaction fragmentTransaction;
        // A tag of 0, also the value when the extra is missing, returns here and leaves the layout
        // as inflated.
        if (tag != 0) {
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
        } else return;
        switch (tag) {
            case 1:
                // 注册
                finishOnBack = true;
                int registerMode = RegisterFragment.defaultMode;
                Bundle bundle = new Bundle();
                bundle.putBoolean("notFromTheLoginPage", false);
                RegisterFragment registerFragment = new RegisterFragment();
                registerFragment.setArguments(bundle);
                // replace removes the fragment already in R.id.fragment and puts RegisterFragment
                // in its place, without going through navigation.
                fragmentTransaction.replace(R.id.fragment, registerFragment);
                fragmentTransaction.commit();
                break;
            case 2:
                // 重置密码
                finishOnBack = true;
                // The fragment in the container serves as the navigation host. The action leads to
                // ResetPwdFragment, which reads the false flag and finishes the activity on
                // backtrack.
                NavController navController = NavHostFragment.findNavController(fragmentManager.findFragmentById(R.id.fragment));
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("notFromTheLoginPage", false);
                navController.navigate(R.id.action_loginFragment_to_resetPwdFragment, bundle1, null);
                break;
        }
    }

    // 向上导航：仅在默认入口时交给导航控制器处理
    @Override
    public boolean onSupportNavigateUp() {
        int noHome = getIntent().getIntExtra("tag", 0);
        // Any nonzero tag returns false, so up navigation is not handled when a screen was opened
        // directly.
        if (noHome != 0) return false;
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragment);
        return f != null && NavHostFragment.findNavController(f).navigateUp();
    }
    // 点击输入框以外的区域时隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, and super is always called, so the touch still reaches its
        // target whether or not the keyboard hides.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = this.getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                IBinder windowToken = v.getWindowToken();
                if (windowToken != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    // 判断点中的区域是否在输入框之外
    public boolean isShouldHideInput(View view, MotionEvent event) {
        if ((view != null) && (view instanceof EditText)) {
            // Example: a field at window position (40, 200) sized 300 by 50 spans x 40 to 340 and
            // y 200 to 250. A touch at (100, 220) is inside and returns false, and one at (100,
            // 300) returns true. The checks are strict, so a touch exactly on an edge counts as
            // outside.
            int[] topY = {0, 0};
            //获取输入框当前的location位置
            view.getLocationInWindow(topY);
            int top = topY[1];
            int bottom = top + view.getHeight();
            int left = topY[0];
            int right = left + view.getWidth();
            return !((event.getX() > left && event.getX() < right) && (event.getY() > top && event.getY() < bottom));
        }
        return false;
    }
    @Override
    public void onBackPressed() {
        // finish() runs before super, so with the flag set the activity closes even if the back
        // stack still holds screens.
        if (finishOnBack) finish();
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // With finishOnBack set, keyCode 4 finishes the activity before the event is handed on to
        // super.
        if (finishOnBack && keyCode == 4) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
