/*
 * Handles the node list reply on the loading screen. It hides the loading state first, then on
 * success loads the data array into NodeManager. A reply that fails to parse, or that has a
 * non-success code, is shown in errorText with the progress view hidden and the loading error
 * status set. Every reply is then timed from startTime and reported to /v2/node/list.
 */
package app.ui.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import app.common.AppUtils;
import app.analytics.FirebaseEventLogger;
import app.network.ping.NodeManager;
import app.network.ping.UserInfo;
import app.util.AppHelper;

import com.dorrimex.android.R;
import com.dorrimex.android.view.LoadingActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NodeListLoadHandler implements Handler.Callback {

    public final LoadingActivity activity;
    /**
     * Send time of the node list request, taken by LoginHandler just before the fetch.
     */
    public final long startTime;

    public NodeListLoadHandler(LoadingActivity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {

        // Called for every reply, before either branch.
        LoadingActivity.hideLoading(activity);

        if (msg.what == 1) {
            FirebaseEventLogger.instance.logConnectSuccess();
            try {
                final String content = msg.obj.toString();
                Log.e("-----节点列表----", content);
                JSONObject obj = new JSONObject(content);
                final JSONArray nodeList = obj.getJSONArray("data");
                // On success this handler changes no views itself; what follows is left to
                // NodeManager, which receives the activity.
                NodeManager.initNodeData(nodeList, activity);
            } catch (JSONException e) {
                e.printStackTrace();
                // A reply without a node list is shown as a failure.
                activity.errorText.setText(msg.obj.toString());
                activity.progressView.setVisibility(View.GONE);
                activity.statusText.setText(R.string.loadingErr);
            }

        } else {

            // The builder starts from an empty string, so errorText shows msg.obj's text
            // unchanged.
            final StringBuilder str = AppUtils.buildText("");
            str.append(msg.obj.toString());
            final String log = str.toString();
            activity.errorText.setText(log);
            activity.progressView.setVisibility(View.GONE);
            activity.statusText.setText(R.string.loadingErr);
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

        String uuid1 = UserInfo.current.uuid;
        String versionName1 = activity.getString(R.string.versionName);

        String userIp = activity.userIp;
        String userCountry = activity.userCountry;
        String userCity = activity.userCity;

        String timeconsuming = AppUtils.formatDuration("", a);


        // Same report layout as LoginHandler's, but with appId and UserInfo's uuid.
        AppHelper.reportRequestInterface(versionName1, activity.appId, uuid1, userIp, userCountry, userCity, "/v2/node/list", cc, timeconsuming, "0", "1",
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
