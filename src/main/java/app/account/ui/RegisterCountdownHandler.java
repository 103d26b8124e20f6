/*
 * Redraws the register screen's send-code button for each countdown tick it receives on its
 * looper's thread, showing the seconds left and restoring the idle state once the count runs out.
 */
package app.account.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorrimex.android.R;
import com.dorrimex.android.view.login.RegisterFragment;

public class RegisterCountdownHandler extends Handler {

    public final RegisterFragment mF;

    public RegisterCountdownHandler(RegisterFragment f, Looper looper) {
        super(looper);
        mF = f;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // msg.what carries the seconds left. At zero or below, the button gets its idle color and
        // text back and codeSending is cleared; a positive value is shown in the busy color.
        if (msg.what <= 0) {
            mF.viewHolder.sendCodeButton.setTextColor(androidx.core.content.ContextCompat.getColor(mF.getContext(), R.color.text_color1));
            mF.viewHolder.sendCodeButton.setText(R.string.login_get_email_code1);
            mF.codeSending = false;
        } else {
            mF.viewHolder.sendCodeButton.setTextColor(androidx.core.content.ContextCompat.getColor(mF.getContext(), R.color.text_color2));
            mF.viewHolder.sendCodeButton.setText(mF.getString(R.string.login_get_email_code2, msg.what + ""));
        }
    }
}
