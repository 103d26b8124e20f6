/*
 * Receives the result of the /v2/user/qr_code request started from MainActivity, measures the time
 * since startTime, and reports the request's connection status and duration through
 * AppHelper.reportRequestInterface. The status mapping and timing match ConfigHandler, but this
 * report also carries the current user uuid and sysParam5, and the reply body is never read.
 */
package app.ui.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorrimex.android.R;
import com.dorrimex.android.view.MainActivity;

import app.network.ping.UserInfo;
import app.util.AppHelper;
import app.common.AppUtils;

public class QrCodeHandler implements Handler.Callback {
    public final MainActivity activity;
    public final long startTime;

    public QrCodeHandler(MainActivity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;
        long endTime = AppUtils.now();
        // For example, a startTime of 5000 and an endTime of 5400 give a duration of 400, passed
        // to the report as text via AppUtils.concat.
        long duration = endTime - startTime;
        AppUtils.appendAndLog(AppUtils.builderWithLong("handleMessage:c: ", endTime, "--------------c2----").append(startTime), "-----------------a---+", duration, "connected");

        String connect_status;
        // Code 0 becomes status "2", code 1 becomes "1", and other codes give an empty status.
        if (msg.what == 0) {
            connect_status = "2";
        } else if (msg.what == 1) {
            connect_status = "1";
        } else {
            connect_status = "";
        }

        AppHelper.collectDeviceInfo(activity.getApplicationContext());
        // The uuid is read at report time, so it reflects UserInfo.current when the reply
        // arrives.
        String openWebuuid = UserInfo.current.uuid;
        String versionName = activity.getString(R.string.versionName);
        // Unlike ConfigHandler, this passes activity.sysParam1 where ConfigHandler passes "0".
        AppHelper.reportRequestInterface(
                versionName, activity.appId, openWebuuid,
                activity.userIp, activity.userCountry, activity.userCity,
                "/v2/user/qr_code", connect_status, AppUtils.concat("", duration),
                activity.sysParam1, "1", activity.sysParam2, activity.sysParam3,
                activity.sysParam4, activity.sysParam5, "android",
                "", new Handler(Looper.myLooper(), new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        // The report's own reply is only logged; returning false leaves it
                        // unhandled.
                        AppUtils.logMessage("handleMessage: ", msg, "getreportinterface");
                        return false;
                    }
                }));
        // Returning true marks the qr_code result message as handled.
        return true;
    }
}
