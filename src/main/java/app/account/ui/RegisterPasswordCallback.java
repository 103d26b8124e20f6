/*
 * Handles the reply to the password request that VerifyCodeCallback sends during registration.
 * fragment.requestDoneCallback.onStart is called first on every reply. On success (what 1) it
 * saves the phone and password, copies the phone into the current user's email, and calls
 * navigateBack(true). On failure it toasts the server's "message". Both outcomes then log the
 * elapsed time and report "/v2/user/password" with the fragment's cached device details.
 */
package app.account.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.dorrimex.android.R;
import com.dorrimex.android.view.login.RegisterFragment;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.PrefsHelper;
import app.network.ping.UserInfo;
import app.common.AppUtils;
import app.util.AppHelper;

public class RegisterPasswordCallback implements Handler.Callback {

    public final RegisterFragment fragment;
    public final String phone;
    public final String password;

    /**
     * Set by VerifyCodeCallback just before the request is sent.
     */
    public final long startTime;

    public RegisterPasswordCallback(RegisterFragment fragment, String phone,
                                    String password, long startTime) {
        this.fragment = fragment;
        this.phone = phone;
        this.password = password;
        this.startTime = startTime;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {

        // Called before the branch, so it runs for both success and failure.
        fragment.requestDoneCallback.onStart();
        if (msg.what == 1) {

            PrefsHelper.saveLoginCredentials(fragment.getActivity(), phone, password);
            // Requires UserInfo.current to be non-null; the phone number is stored in its email
            // field.
            UserInfo.current.email = phone;
            fragment.navigateBack(true);
        } else {
            try {
                // Unparseable error bodies are only printed, and the flow goes on to timing and
                // reporting.
                JSONObject errorJ = new JSONObject(msg.obj.toString());
                AppHelper.showToast(fragment.getActivity(), errorJ.getString("message"), Toast.LENGTH_LONG);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        long endTime3 = AppUtils.nowMillis();
        long mqttcosttime = endTime3 - this.startTime;
        AppUtils.logTiming(AppUtils.timingHeader("handleMessage:c: ", endTime3, "--------------c2----").append(startTime), "-----------------a---+", mqttcosttime, "connected");

        // Result codes: 0 gives "2", 1 gives "1", and any other code gives an empty string.
        String res = "";
        if (msg.what == 0) {
            res = "2";
        } else if (msg.what == 1) {
            res = "1";
        } else {
            res = "";
        }

        AppHelper.collectDeviceInfo(fragment.getActivity().getApplicationContext());

        UserInfo current = UserInfo.current;
        // Session and user ids come from UserInfo.current, which must still be set at this point.
        String sessionId = UserInfo.current.uuid;
        String userId = current.userId;

        // The reply handler only logs the report response and returns false.
        AppHelper.reportRequestInterface(fragment.getString(R.string.versionName), userId, sessionId, fragment.userIp, fragment.userCountry, fragment.userCity, "/v2/user/password",
                res, AppUtils.formatElapsed("", mqttcosttime), fragment.proxyState, "1", fragment.netType, fragment.operator,
                fragment.deviceModel, fragment.systemVersion, "android", "", new Handler(Looper.myLooper(), new Handler.Callback() {
                    @Override
                    public boolean handleMessage(@NonNull Message handleMessage) {
                        AppUtils.logMessage("handleMessage: ", handleMessage, "getreportinterface");
                        return false;
                    }
                }));

        // Returning true marks the reply as handled.
        return true;
    }
}
