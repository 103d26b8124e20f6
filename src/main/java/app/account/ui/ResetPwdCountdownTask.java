/*
 * Timer task that counts down from the reset fragment's countdownSeconds, sending each value to
 * its handler and cancelling, purging and clearing the fragment's timer once zero has been sent.
 */
package app.account.ui;

import android.os.Message;

import com.dorrimex.android.view.login.ResetPwdFragment;

import java.util.TimerTask;

public class ResetPwdCountdownTask extends TimerTask {

    public final ResetPwdFragment mF;
    public int value;

    public ResetPwdCountdownTask(ResetPwdFragment f) {
        mF = f;
        value = mF.countdownSeconds;
    }

    @Override
    public void run() {
        Message msg = new Message();
        // what takes the value before the decrement, so zero is still sent before the stop check
        // sees -1.
        msg.what = value--;
        mF.handler.sendMessage(msg);

        //停止定时器
        if (value < 0) {
            mF.timer.cancel();
            mF.timer.purge();
            mF.timer = null;
        }
    }
}
