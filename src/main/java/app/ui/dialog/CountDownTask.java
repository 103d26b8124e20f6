/*
 * On each timer run, obtains a pooled Message with what set to 1 and sends it to the static
 * CountDown.handler.
 */
package app.ui.dialog;

import android.os.Message;

import com.dorrimex.android.components.component.CountDown;

import java.util.TimerTask;

public class CountDownTask extends TimerTask {
    @Override
    public void run() {
        Message message = Message.obtain();
        message.what = 1;
        CountDown.handler.sendMessage(message);
    }
}
