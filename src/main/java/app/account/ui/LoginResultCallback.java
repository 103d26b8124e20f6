/*
 * Handles the reply to a login request. On success (what 1) it saves the typed credentials, parses
 * the user data text carried in msg.obj, and opens the main activity. On any other code it reads a
 * "message" field from the JSON in msg.obj and shows it as a long toast. Both outcomes then log
 * the time since startTime and report the "/v2/user/login" call with the result, the elapsed time
 * and the device details stored in preferences.
 */
package app.account.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.dorrimex.android.R;
import com.dorrimex.android.view.login.LoginFragment;

import app.support.PrefsHelper;
import app.network.ping.UserInfo;
import app.common.AppUtils;
import app.util.AppHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResultCallback implements Handler.Callback {

    public final LoginFragment fragment;
    public final String username;
    public final String password;

    /**
     * Millisecond timestamp taken when the request was sent; the elapsed time below is measured
     * from it.
     */
    public final long startTime;

    public LoginResultCallback(LoginFragment fragment, String username,
                               String password, long startTime) {
        this.fragment = fragment;
        this.username = username;
        this.password = password;
        this.startTime = startTime;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {

        // Only what 1 counts as success; every other code goes to the error branch and expects
        // msg.obj to hold JSON.
        if (msg.what == 1) {
            PrefsHelper.saveLoginCredentials(fragment.getActivity(), this.username, this.password);
            UserInfo.parseUserData(msg.obj.toString());
            fragment.openMainActivity();
        } else {
            try {
                // If the body is not JSON or has no "message" key, the JSONException is printed
                // and no toast appears, but timing and reporting still run.
                JSONObject errorJ = new JSONObject(msg.obj.toString());
                AppHelper.showToast(fragment.getActivity(), errorJ.getString("message"), Toast.LENGTH_LONG);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        long endTime3 = AppUtils.nowMillis();
        // For example, a start of 1000 and an end of 1350 give 350 ms, which is logged and then
        // formatted for the report.
        long mqttcosttime = endTime3 - this.startTime;
        AppUtils.logTiming(AppUtils.timingHeader("handleMessage:c: ", endTime3, "--------------c2----").append(startTime), "-----------------a---+", mqttcosttime, "connected");


        // Maps the reply code to the reported result: 0 gives "2", 1 gives "1", and any other code
        // gives an empty string.
        String res = "";
        if (msg.what == 0) {
            res = "2";
        } else if (msg.what == 1) {
            res = "1";
        } else {
            res = "";
        }

        // Runs before the preference reads that follow, which supply network type, operator, model
        // and system version for the report.
        AppHelper.collectDeviceInfo(fragment.getActivity().getApplicationContext());
        final String network = PrefsHelper.getPrefString(fragment.getActivity(), "nettype", "");
        String operator = PrefsHelper.getPrefString(fragment.getActivity(), "operator", "");
        String phoneModel = PrefsHelper.getPrefString(fragment.getActivity(), "device_models", "");
        String systemVersion = PrefsHelper.getPrefString(fragment.getActivity(), "systemversion", "");

        UserInfo current = UserInfo.current;
        // Dereferences UserInfo.current with no null check, so a current user must exist here even
        // when the login failed.
        String sessionId = UserInfo.current.uuid;
        String userId = current.userId;
        String proxyType = PrefsHelper.getProxyState(fragment.getActivity(), "");

        // The reply handler runs on the calling thread's looper; it only logs the message and
        // returns false.
        AppHelper.reportRequestInterface(fragment.getString(R.string.versionName), userId, sessionId, fragment.userIp, fragment.userCountry, fragment.userCity, "/v2/user/login",
                res, AppUtils.formatElapsed("", mqttcosttime), proxyType, "1", network, operator,
                phoneModel, systemVersion, "android", "", new Handler(Looper.myLooper(), new Handler.Callback() {
                    @Override
                    public boolean handleMessage(@NonNull Message handleMessage) {
                        AppUtils.logMessage("handleMessage: ", handleMessage, "getreportinterface");
                        return false;
                    }
                }));
        // Returning true marks the login message as handled.
        return true;
    }
}
