/*
 * Handles the node list reply on the main screen. It closes the loading dialog first. On success
 * it logs a connect success and loads the data array into NodeManager. It then sends a report
 * filter request when Local_records holds non-empty Gsondata, and refreshes the node list view.
 * Every reply is then timed from startTime and reported to /v2/node/list.
 */
package app.ui.callback;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import app.common.AppUtils;
import app.analytics.FirebaseEventLogger;
import app.network.ping.NodeManager;
import app.network.ping.UserInfo;
import app.util.AppHelper;

import com.dorrimex.android.R;
import com.dorrimex.android.view.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NodeListHandler implements Handler.Callback {

    public final MainActivity activity;
    public final long         startTime;

    public NodeListHandler(MainActivity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Dismissed before any parsing, so the dialog closes even when the reply is malformed or a
        // failure.
        activity.loadingHelper.dismiss();
        if (msg.what == 1) {
            FirebaseEventLogger.instance.logConnectSuccess();
            try {
                JSONObject obj = new JSONObject(msg.obj.toString());
                // data must be an array. An object or a missing key throws and skips the remaining
                // success steps, including the view refresh.
                JSONArray nodeList = obj.getJSONArray("data");
                Log.i("jsonArray", "handleMessage: " + nodeList);
                NodeManager.initNodeData(nodeList, activity);
                SharedPreferences sp = activity.getSharedPreferences("Local_records", Context.MODE_PRIVATE);
                // With the empty default, no filter request is made when Gsondata was never saved.
                String gsondata = sp.getString("Gsondata", "");
                if (gsondata != null && !gsondata.equals("")) {
                    // The filter reply is only logged. Returning false passes it on to the plain
                    // Handler's own handleMessage, which does nothing.
                    AppHelper.fetchReportFilter(gsondata, new Handler(Looper.myLooper(), new Handler.Callback() {
                        @Override
                        public boolean handleMessage(@NonNull Message msg) {
                            AppUtils.logMessage("handleMessage: ", msg, "getreportfilter");
                            return false;
                        }
                    }));
                }

                // Runs after NodeManager holds the new data, so the refreshed list shows it.
                activity.refreshNodeList();
            } catch (JSONException e) {
                e.printStackTrace();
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
        String uuid1 = UserInfo.current.uuid;
        String versionName1 = activity.getString(R.string.versionName);

        String userIp = activity.userIp;
        String userCountry = activity.userCountry;
        String userCity = activity.userCity;
        String timeconsuming = AppUtils.formatDuration("", a);


        // Here sysParam1 to sysParam5 fill the positions where the loading screen's reports pass
        // "0" and sysParam1 to sysParam4.
        AppHelper.reportRequestInterface(versionName1, activity.appId, uuid1, userIp, userCountry, userCity, "/v2/node/list", cc, timeconsuming, activity.sysParam1, "1",
                activity.sysParam2, activity.sysParam3, activity.sysParam4, activity.sysParam5, "android", "", new Handler(Looper.myLooper(), new Handler.Callback() {
                    @Override
                    public boolean handleMessage(@NonNull Message msg) {
                        AppUtils.logMessage("handleMessage: ", msg, "getreportinterface");
                        return false;
                    }
                }));
        return true;
    }

}
