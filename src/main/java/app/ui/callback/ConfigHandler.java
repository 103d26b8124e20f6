/*
 * Receives the result message of the get_config request made from LoadingActivity and records the
 * message code in the Local_records preferences. When the code is 1, it parses the reply body to
 * log five ad unit ids. It then measures the time since startTime, maps the code to a connection
 * status, and reports the request with that status and duration through
 * AppHelper.reportRequestInterface, whose own reply is only logged. startTime must be the moment
 * the request was sent, because the reported duration is measured from it.
 */
package app.ui.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.dorrimex.android.R;
import com.dorrimex.android.view.LoadingActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppHelper;
import app.common.AppUtils;

public class ConfigHandler implements Handler.Callback {
    public final LoadingActivity activity;
    /**
     * This value is compared with AppUtils.now() when the reply arrives to give the reported
     * duration.
     */
    public final long startTime;

    public ConfigHandler(LoadingActivity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public boolean handleMessage(Message msg) {
//        保存状态信号
        String Status_data = AppUtils.newBuilder("").append(msg.what).toString();
        activity.getSharedPreferences("Local_records", Context.MODE_PRIVATE).edit()
                .putString("get_configlog", Status_data).apply();
        activity.getSharedPreferences("Local_records", Context.MODE_PRIVATE).edit()
                .putString("get_configname", "https://api.service.example/v2/manage/get_config").apply();
        if (msg.what == 1) {
            Log.e("ip_config信息:", msg.obj.toString());
            try {
                JSONObject config = new JSONObject(msg.obj.toString());
                // The data field must itself hold a JSON string: it is read, cast to String and
                // parsed a second time into the object holding the ad ids.
                JSONObject object1 = new JSONObject((String) config.get("data"));
                Log.e("ip_config诱导信息:", config.toString());
                // getString throws JSONException when any of the five keys is missing, which skips
                // the remaining logs; the emptiness check below only catches keys that are present
                // but empty.
                String GoogleDisBannerAdId = object1.getString("GoogleDisBannerAdId");
                String GoogleOpenAdId = object1.getString("GoogleOpenAdId");
                String GoogleDisVideoAdId = object1.getString("GoogleDisVideoAdId");
                String GoogleDisNativeAdId = object1.getString("GoogleDisNativeAdId");
                String GoogleDisInsertAdId = object1.getString("GoogleDisInsertAdId");
                String configMsg;
                // All five ids must be non-empty for the loaded message; a single empty id logs
                // the empty-id message instead.
                if (!TextUtils.isEmpty(GoogleDisBannerAdId) &&
                        !TextUtils.isEmpty(GoogleOpenAdId) &&
                        !TextUtils.isEmpty(GoogleDisVideoAdId) &&
                        !TextUtils.isEmpty(GoogleDisNativeAdId) &&
                        !TextUtils.isEmpty(GoogleDisInsertAdId)) {
                    Log.i("AdConstants", "handleMessage: 广告id加载完毕" );
                    Log.i("AdConstants", "GoogleDisBannerAdId: 广告id加载完毕" + GoogleDisBannerAdId );
                    Log.i("AdConstants", "GoogleOpenAdId: 广告id加载完毕" + GoogleOpenAdId );
                    Log.i("AdConstants", "GoogleDisVideoAdId: 广告id加载完毕" + GoogleDisVideoAdId );
                    Log.i("AdConstants", "GoogleDisNativeAdId: 广告id加载完毕" + GoogleDisNativeAdId );
                    configMsg = "GoogleDisInsertAdId: 广告id加载完毕" + GoogleDisInsertAdId;
                } else {
                    configMsg = "handleMessage: 广告id为空，请检查";
                }
                Log.i("AdConstants", configMsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        long endTime = AppUtils.now();
        // The duration is endTime minus startTime; for example, a startTime of 1000 and an endTime
        // of 1350 give 350, which is passed to the report as text.
        long duration = endTime - startTime;
        AppUtils.appendAndLog(AppUtils.builderWithLong("handleMessage:c: ", endTime, "--------------c2----").append(startTime), "-----------------a---+", duration, "connected");

        String connect_status;
        // Code 0 maps to status "2", code 1 to "1", and any other code to an empty status.
        if (msg.what == 0) {
            connect_status = "2";
        } else if (msg.what == 1) {
            connect_status = "1";
        } else {
            connect_status = "";
        }

        AppHelper.collectDeviceInfo(activity.getApplicationContext());
        String versionName = activity.getString(R.string.versionName);
        // The report arguments are positional: the empty third argument is where QrCodeHandler
        // passes the user uuid, and "0" sits where that handler passes sysParam1.
        AppHelper.reportRequestInterface(
                versionName, activity.appId, "", activity.userIp, activity.userCountry, activity.userCity, "/v2/manage/get_config",
                connect_status, AppUtils.concat("", duration),
                "0", "1", activity.sysParam1, activity.sysParam2, activity.sysParam3, activity.sysParam4,
                "android", "",
                new Handler(Looper.myLooper(), new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        // The reply to the report is only logged and returned as unhandled; it
                        // changes no state.
                        AppUtils.logMessage("handleMessage: ", msg, "getreportinterface");
                        return false;
                    }
                }));
        // Returning true marks the get_config result as handled by this callback.
        return true;
    }
}
