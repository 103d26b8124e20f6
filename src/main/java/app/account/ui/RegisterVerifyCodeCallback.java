/*
 * Handles the reply to a verify-code check during registration. It passes msg.what straight to the
 * DialogCallback. VerifyCodeCallback, for example, treats 1 as a pass and then sends the password
 * request. The callback then logs the elapsed time and reports "/v2/user/verify_code" with the
 * fragment's cached device details.
 */
package app.account.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.dorrimex.android.R;
import com.dorrimex.android.view.login.RegisterFragment;

import app.support.DialogCallback;
import app.network.ping.UserInfo;
import app.common.AppUtils;
import app.util.AppHelper;

import java.util.Date;

public class RegisterVerifyCodeCallback implements Handler.Callback {

    public final RegisterFragment fragment;
    /**
     * Receives the raw reply code through onSelected.
     */
    public final DialogCallback callback;

    public final long startTime;

    public RegisterVerifyCodeCallback(RegisterFragment fragment, DialogCallback callback, long startTime) {
        this.fragment = fragment;
        this.callback = callback;
        this.startTime = startTime;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {

        Log.e("handleMessage: ", "验证验证码！");
        // Runs before the timing and reporting, so any follow-up request the callback starts is
        // sent first.
        callback.onSelected(msg.what);

        // Epoch milliseconds from Date; the difference from startTime is the elapsed time that
        // gets logged and reported.
        long endTime3 = (new Date()).getTime();
        long mqttcosttime = endTime3 - this.startTime;
        AppUtils.logTiming(AppUtils.timingHeader("handleMessage:c: ", endTime3, "--------------c2----").append(startTime), "-----------------a---+", mqttcosttime, "connected");

        String res = "";
        // Result codes: 0 gives "2", 1 gives "1", and any other code gives an empty string.
        if (msg.what == 0) {
            res = "2";
        } else if (msg.what == 1) {
            res = "1";
        } else {
            res = "";
        }

        AppHelper.collectDeviceInfo(fragment.getActivity().getApplicationContext());
        UserInfo current = UserInfo.current;
        // Needs UserInfo.current to be set, or this line throws before the report is sent.
        String sessionId = UserInfo.current.uuid;
        String userId = current.userId;

        // The reply handler only logs the report response and returns false.
        AppHelper.reportRequestInterface(fragment.getString(R.string.versionName), userId, sessionId, fragment.userIp, fragment.userCountry, fragment.userCity, "/v2/user/verify_code",
                res, AppUtils.formatElapsed("", mqttcosttime), fragment.proxyState, "1", fragment.netType, fragment.operator,
                fragment.deviceModel, fragment.systemVersion, "android", "", new Handler(Looper.myLooper(), new Handler.Callback() {
                    @Override
                    public boolean handleMessage(@NonNull Message handleMessage) {
                        AppUtils.logMessage("handleMessage: ", handleMessage, "getreportinterface");
                        return false;
                    }
                }));

        return true;
    }
}
