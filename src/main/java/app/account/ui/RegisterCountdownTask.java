/*
 * Timer task that counts down from the fragment's countdownSeconds, posting each value to its
 * uiHandler and cancelling and clearing the fragment's countdownTimer once zero has been posted.
 */
package app.account.ui;

import android.os.Message;

import com.dorrimex.android.view.login.RegisterFragment;

import java.util.TimerTask;

public class RegisterCountdownTask extends TimerTask {

    public final RegisterFragment mF;
    public int value;

    public RegisterCountdownTask(RegisterFragment f) {
        mF = f;
        value = mF.countdownSeconds;
    }

    @Override
    public void run() {
        Message msg = new Message();
        // Posts, then decrements. From 3 it posts 3, 2, 1, 0, and after posting 0 the value is -1,
        // which stops the timer.
        msg.what = value--;
        mF.uiHandler.sendMessage(msg);

        //停止定时器
        if (value < 0) {
            mF.countdownTimer.cancel();
            mF.countdownTimer.purge();
            mF.countdownTimer = null;
        }
    }
}
