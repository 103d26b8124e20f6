/*
 * Runs the password-reset screen: it binds seven views, prefills the signed-in user's email, and
 * sends each registered click through one onClick switch keyed by view ID. Tapping send_code
 * checks the email, starts a one-second java.util.Timer countdown with ResetPwdCountdownTask and
 * asks for an emailed code, whose reply goes to ResetPwdSendCodeCallback. Tapping confirm checks
 * the code length and asks AppHelper to verify it, with ResetPwdVerifyCallback getting the reply.
 * The public fields are state shared with those helper classes, each of which is given this
 * fragment.
 */
package com.dorrimex.android.view.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavOptions;

import app.account.ui.EmailTextWatcher;
import app.account.ui.ResetPwdCountdownHandler;
import app.account.ui.ResetPwdCountdownTask;
import app.account.ui.ResetPwdSendCodeCallback;
import app.account.ui.ResetPwdVerifyCallback;
import app.network.ping.UserInfo;
import app.support.PrefsHelper;
import app.ui.binding.LayoutBindingH;
import app.util.AppHelper;

import com.dorrimex.android.R;
import com.dorrimex.android.view.login.activity.LoginActivity;

import java.util.Timer;

public class ResetPwdFragment extends Fragment implements View.OnClickListener {

    public LayoutBindingH viewHolder;


    /**
     * Defaults to true, and onViewCreated overwrites it from the "notFromTheLoginPage" argument,
     * which LoginActivity sets to false when it opens this screen directly. When false, backtrack
     * finishes the activity instead of navigating.
     */
    public boolean notFromLoginPage = true;

    /**
     * A new Timer is made for each accepted send_code tap. onDestroyView() cancels it and clears this field.
     */
    public Timer timer;

    /**
     * Built in onViewCreated on the looper of the thread running that callback, which is the main
     * thread for fragment lifecycle calls.
     */
    public Handler handler;


    /**
     * Starts at 60 and is never changed in this class.
     */
    public int countdownSeconds = 60;

    /**
     * Set to true when a code request starts, and while true any further send_code taps return at
     * once. This class only ever sets it to true.
     */
    public boolean sending = false;

    // 创建视图并绑定控件
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root becomes this fragment's root view, and
        // the cast below needs that root to be a RelativeLayout.
        View inflate = inflater.inflate(R.layout.fragment_login_reset_pwd, null, false);
        // i is set to each ID just before it is looked up, so a failed lookup leaves the exact
        // missing resource in i for the message below.
        int i = R.id.backtrack;
        // Any failed lookup breaks out of this labeled block and falls through to the throw, so
        // only a full set of views reaches the binding and the return.
        missingView:
        {
            ImageButton backtrack =  inflate.findViewById(R.id.backtrack);
            if (backtrack == null) {
                break missingView;
            }
            i = R.id.code;
            EditText code =  inflate.findViewById(R.id.code);
            if (code == null) {
                break missingView;
            }
            i = R.id.confirm;
            TextView confirm =  inflate.findViewById(R.id.confirm);
            if (confirm == null) {
                break missingView;
            }
            i = R.id.email;
            EditText email =  inflate.findViewById(R.id.email);
            if (email == null) {
                break missingView;
            }
            i = R.id.forgot_e_mail;
            TextView forgotEMail =  inflate.findViewById(R.id.forgot_e_mail);
            if (forgotEMail == null) {
                break missingView;
            }
            i = R.id.send_code;
            TextView sendCode =  inflate.findViewById(R.id.send_code);
            if (sendCode == null) {
                break missingView;
            }
            i = R.id.showErr;
            TextView showErr =  inflate.findViewById(R.id.showErr);
            if (showErr == null) {
                break missingView;
            }
            RelativeLayout relativeLayout = (RelativeLayout) inflate;
            viewHolder = new LayoutBindingH(relativeLayout, backtrack, code, confirm, email, forgotEMail, sendCode, showErr);
            return relativeLayout;
        }
        // For example, if the code field is absent, i is still R.id.code and the message ends with
        // its full resource name in the form package:id/code.
        String message = "Missing required view with ID: ".concat(inflate.getResources().getResourceName(i));
        throw new NullPointerException(message);
    }

    // onCreate
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // 视图销毁时停止倒计时
    @Override
    public void onDestroyView() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        super.onDestroyView();
    }

    // 非登录页进入时，按返回键直接关闭页面
    @Override
    public void onStart() {
        super.onStart();
        // This runs after onViewCreated has read the arguments, so a screen opened directly makes
        // LoginActivity finish on back. The cast assumes the host is LoginActivity.
        if (!notFromLoginPage) {
            LoginActivity loginActivity = (LoginActivity) getActivity();
            loginActivity.finishOnBack = true;
        }
    }

    // 视图创建完成后初始化数据和监听
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            Bundle data = getArguments();
            notFromLoginPage = data.getBoolean("notFromTheLoginPage", true);
        }
        String email = UserInfo.current != null ? UserInfo.current.email : null;
        // Fills in the email only when a user is signed in and a non-empty address is known.
        if (email != null && !"".equals(email)) {
            viewHolder.email.setText(email);
        }
        viewHolder.imageButtonB.setOnClickListener(this);
        // The watcher is attached after the prefill, so setting the stored email above does not
        // trigger it.
        viewHolder.email.addTextChangedListener(new EmailTextWatcher(this));

        viewHolder.sendCodeButton.setOnClickListener(this);
        viewHolder.textViewF.setOnClickListener(this);
        viewHolder.textViewD.setOnClickListener(this);
        handler = new ResetPwdCountdownHandler(this, Looper.myLooper());
    }

    @Override
    public void onClick(View view) {


        int id = view.getId();
        switch (id) {
            case R.id.backtrack:
                Log.e("onClick: ", "-------------------1");
                if (!notFromLoginPage) {
                    getActivity().finish();
                    Log.e("onClick: ", "-------------------2");
                    return;
                }
                // Goes to the graph's start destination while popping back to it inclusively,
                // which drops this screen from the back stack.
                NavController navController = NavHostFragment.findNavController(getParentFragment());
                navController.navigate(navController.getGraph().getStartDestination(), null, new NavOptions.Builder().setPopUpTo(navController.getGraph().getStartDestination(), true).setEnterAnim(R.anim.slide_left_in).setExitAnim(R.anim.slide_right_out).build());
                break;
            case R.id.confirm:
                EditText code = viewHolder.editTextC;
                String cd = code.getText().toString().trim();
                Log.e("sendCode: ", cd.length() + "   " + cd);
                // Only a minimum length is checked, after trimming: "12345" gets the error toast,
                // while "123456" or anything longer goes on to verification.
                if (cd.length() < 6) {
                    AppHelper.showToast(getActivity(), this.getString(R.string.err_info_code2), Toast.LENGTH_LONG);
                    return;
                }
                // The result arrives on this thread's looper and goes to ResetPwdVerifyCallback
                // along with the tapped view. With no current user, the device ID goes, as for send_code.
                AppHelper.verifyCode("Ntfk03xVGfbmYuWayVW83w==", cd, UserInfo.current != null ? UserInfo.current.userId : PrefsHelper.getDeviceUid(getActivity(), null), 2, new Handler(Looper.myLooper(),
                        new ResetPwdVerifyCallback(this, view)));
                break;
            case R.id.forgot_e_mail:
                AppHelper.showAlertDialog(getActivity(), this.getString(R.string.forgot_e_mail_title), this.getString(R.string.forgot_e_mail_content), null,
                        this.getString(R.string.determine), null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // 确定操作
                        dialogInterface.dismiss();
                    }
                }, false);
                break;
            case R.id.send_code:
                if (sending) return;
                EditText email = viewHolder.email;
                String text = email.getText().toString().trim();
                if (!AppHelper.isValidEmail(text)) {
                    AppHelper.showToast(getActivity(), this.getString(R.string.err_info_login5),Toast.LENGTH_LONG);
                    return;
                }
                // The flag is set before the timer and the network call, so a second tap that
                // comes before the reply is ignored.
                sending = true;
                // 倒计时
                timer = new Timer();
                ResetPwdCountdownTask resetPwdCountdownTask = new ResetPwdCountdownTask(this);
                // The first run comes after 1 ms, then one run every 1000 ms, all on the Timer's
                // own background thread rather than the UI thread.
                timer.schedule(resetPwdCountdownTask, 1, 1000);

                // The request carries the signed-in user's ID, or this device's ID when nobody is
                // signed in. The reply arrives on this thread's looper at
                // ResetPwdSendCodeCallback, together with the email that was sent.
                String deviceUid = PrefsHelper.getDeviceUid(getActivity(), null);
                UserInfo userInfo = UserInfo.current;
                AppHelper.sendEmailCode("Ntfk03xVGfbmYuWayVW83w==", userInfo != null ? userInfo.userId : deviceUid,
                        text, 2, new Handler(Looper.myLooper(), new ResetPwdSendCodeCallback(this, text)));
                break;
        }
    }
}
