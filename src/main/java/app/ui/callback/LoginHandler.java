/*
 * Handles the login reply on the loading screen. On success it builds UserInfo.current from the
 * reply and the account. Unless isLoggedIn returns true, it then requests the node list, whose
 * reply goes to NodeListLoadHandler. On failure it shows the error text, then either stops with a
 * loading error or retries the login once. Every reply is then timed from startTime and reported
 * to /v2/user/login.
 */
package app.ui.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import app.common.AppUtils;
import app.network.ping.UserInfo;
import app.util.AppHelper;

import com.dorrimex.android.R;
import com.dorrimex.android.view.LoadingActivity;

import java.util.Date;

public class LoginHandler implements Handler.Callback {

    public final LoadingActivity activity;
    public final String          account;
    /**
     * Attempt number of this login. Values above 1 stop further retries.
     */
    public final int             retryCount;
    public final long            startTime;

    public LoginHandler(LoadingActivity activity, String account, int retryCount, long startTime) {
        this.activity = activity;
        this.account = account;
        this.retryCount = retryCount;
        this.startTime = startTime;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if (msg.what == 1) {
            UserInfo.initUser(msg.obj.toString(), account);
            if (!activity.isLoggedIn(UserInfo.current.whiteType, UserInfo.current.userId)) {
                // A fresh timestamp starts the timing of the node list request, separate from this
                // login's startTime.
                long time = new Date().getTime();
                AppHelper.fetchNodeList("Ntfk03xVGfbmYuWayVW83w==",
                        new Handler(Looper.myLooper(), new NodeListLoadHandler(activity, time)));
            }
        } else {
            activity.errorText.setText(msg.obj.toString());
            // Example: a first failure with retryCount 1 calls retryLogin with 2. If that retry
            // fails, retryCount is 2, so it ends with the loading error.
            if (retryCount > 1) {
                activity.progressView.setVisibility(View.GONE);
                activity.statusText.setText(R.string.loadingErr);
                LoadingActivity.hideLoading(activity);
            } else {
                LoadingActivity.retryLogin(activity, account, null, null,
                        2);
            }
        }

        long c = AppUtils.nowMillis();
        long a = c - startTime;
        AppUtils.appendAndLog(AppUtils.buildTextWithLong("handleMessage:c: ", c, "--------------c2----").append(startTime),
                "-----------------a---+", a, "connected");

        int kk = msg.what;
        String cc = "";
        // what 0 maps to status "2", what 1 to "1", and anything else to an empty status.
        if (kk == 0) {
            cc = "2";
        } else if (kk == 1) {
            cc = "1";
        }
        Context applicationContext = activity.getApplicationContext();
        AppHelper.collectDeviceInfo(applicationContext);
        String uuid1 = LoadingActivity.uuid;
        String versionName1 = activity.getString(R.string.versionName);

        String account = this.account;
        String userIp = activity.userIp;
        String userCountry = activity.userCountry;
        String userCity = activity.userCity;
        String timeconsuming = AppUtils.formatDuration("", a);


        // This report passes the account and LoadingActivity's static uuid, where the other
        // handlers pass appId and UserInfo's uuid.
        AppHelper.reportRequestInterface(versionName1, account, uuid1, userIp, userCountry, userCity, "/v2/user/login", cc, timeconsuming, "0", "1",
                activity.sysParam1, activity.sysParam2, activity.sysParam3, activity.sysParam4, "android", "", new Handler(Looper.myLooper(), new Handler.Callback() {
                    @Override
                    public boolean handleMessage(@NonNull Message msg) {
                        AppUtils.logMessage("handleMessage: ", msg, "getreportinterface");
                        return false;
                    }
                }));
        return true;
    }
}
