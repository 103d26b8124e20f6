/*
 * Handles the result of a register send-code request: a success toast naming the address, or else
 * the server's message from a JSON body. In every case it then times the request from the start
 * time it was given, gathers device and user info, and reports the call as "/v2/user/send_email"
 * with a status code.
 */
package app.account.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import app.common.AppUtils;
import app.network.ping.UserInfo;
import app.util.AppHelper;

import com.dorrimex.android.R;
import com.dorrimex.android.view.login.RegisterFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterSendCodeCallback implements Handler.Callback {

    public final RegisterFragment mF;
    public final String mEmail;
    public final long startTime;

    public RegisterSendCodeCallback(RegisterFragment f, String email, long startTime) {
        mF = f;
        mEmail = email;
        this.startTime=startTime;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only what 1 is success. Any other value, 0 included, is read as a JSON body whose
        // "message" goes to a toast and to messageView, and a parse failure is only printed.
        if (msg.what == 1) {
            String message = mF.getString(R.string.send_code_success, mEmail);
            AppHelper.showToast(mF.getActivity(), message, Toast.LENGTH_LONG);
        } else {
            try {
                //格式化为String类型data的json
                JSONObject data = new JSONObject(msg.obj.toString());
                AppHelper.showToast(mF.getActivity(), data.getString("message"), Toast.LENGTH_LONG);
                mF.viewHolder.messageView.setText(data.getString("message"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        long endTime = AppUtils.nowMillis();
        // Milliseconds from the caller's startTime to now feed both the timing log and the report;
        // for example, start 1000 and end 1350 give 350.
        long timespan = endTime - startTime;
        AppUtils.logTiming(AppUtils.timingLine("handleMessage:c: ", endTime, "--------------c2----").append(startTime),
                "-----------------a---+", timespan, "connected");

        // The status code is "2" for what 0 and "1" for what 1, and stays empty for any other
        // value.
        String code = "";
        if (msg.what == 0) {
            code = "2";
        } else if (msg.what == 1) {
            code = "1";
        }
        //获取当前vpn状态
        AppHelper.collectDeviceInfo(mF.getActivity().getApplicationContext()) ;
        String uid = UserInfo.current.uuid;
        String userId = UserInfo.current.userId;
        String version = mF.getString(R.string.versionName);
        String entry="";

        // The report's reply goes to a handler on the current thread's looper, which only logs it
        // and returns false.
        AppHelper.reportRequestInterface(version,userId,uid,mF.userIp,mF.userCountry,mF.userCity,"/v2/user/send_email",code,
                AppUtils.formatElapsed(entry,timespan), mF.proxyState,"1",
                mF.netType, mF.operator, mF.deviceModel, mF.systemVersion,"android","",new Handler(Looper.myLooper(), new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        AppUtils.logMessage("handleMessage: ",msg,"getreportinterface");
                        return false;
                    }
                }));


        // Returning true marks the message as consumed, so the Handler's own handleMessage is not
        // called.
        return true;
    }

}
