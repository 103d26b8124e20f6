/*
 * Shows the outcome of a reset-password send-code request: either a success toast naming the
 * email, or the server's error message in a toast and in textViewH.
 */
package app.account.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.util.AppHelper;

import com.dorrimex.android.R;
import com.dorrimex.android.view.login.ResetPwdFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPwdSendCodeCallback implements Handler.Callback {

    public final ResetPwdFragment mF;
    public final String mEmail;

    public ResetPwdSendCodeCallback(ResetPwdFragment f, String email) {
        mF = f;
        mEmail = email;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            String message = mF.getString(R.string.send_code_success, mEmail);
            AppHelper.showToast(mF.getActivity(), message, Toast.LENGTH_LONG);
        } else {
            // Any what other than 1 is treated as failure with a JSON string in obj. A
            // JSONException is printed and leaves the toast and text unchanged.
            try {
                //格式化为String类型data的json
                JSONObject data = new JSONObject(msg.obj.toString());
                AppHelper.showToast(mF.getActivity(), data.getString("message"), Toast.LENGTH_LONG);
                mF.viewHolder.textViewH.setText(data.getString("message"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Returns true so the Handler treats the message as consumed.
        return true;
    }
}
