/*
 * Handles the reply to a get-config request. On success it pulls ping_weights out of a nested JSON
 * string into NodeManager.pingWeight. Whatever the outcome, it then times the request from the
 * given start and loads cached network and device values from preferences into NodeManager's
 * static fields. It finally reports the call as "/v2/manage/get_config" using those same fields.
 */
package app.network.ping;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.common.AppUtils;
import app.support.PrefsHelper;
import app.util.AppHelper;

import com.dorrimex.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public class IpConfigCallback implements Handler.Callback {

    public final long startTime;
    public final Context context;

    public IpConfigCallback(long startTime, Context context) {
        this.startTime = startTime;
        this.context = context;
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Only what 1 is parsed; any other value goes straight to timing and reporting and leaves
        // pingWeight as it was. A JSONException stops the parse and is printed, and the report
        // still runs.
        if (msg.what == 1) {
            Log.e("ip_config信息:", msg.obj.toString());
            try {
                //格式化为String类型data的json
                JSONObject data = new JSONObject(msg.obj.toString());
                // The "data" field is itself a JSON string, so it is cast and parsed a second
                // time; for example, data "{\"ping_weights\":\"w\"}" sets pingWeight to "w".
                JSONObject info = new JSONObject((String) data.get("data"));
                NodeManager.pingWeight = info.getString("ping_weights");
                Log.e("ip_config诱导信息:", data.toString());
                Log.e("ip_config诱导信息:ping_ping_weights", NodeManager.pingWeight);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        long endTime = AppUtils.nowMillis();
        // timespan is the end time minus startTime in milliseconds, and it goes to both the timing
        // log and the report's elapsed field through formatElapsed.
        long timespan = endTime - startTime;
        AppUtils.logTiming(AppUtils.timingLine("handleMessage:c: ", endTime, "--------------c2----").append(startTime),
                "-----------------a---+", timespan, "connected");
        // The status code is "2" for what 0 and "1" for what 1, and stays empty for anything else.
        String code = "";
        if (msg.what == 0) {
            code = "2";
        } else if (msg.what == 1) {
            code = "1";
        }
        //获取当前vpn状态
        AppHelper.collectDeviceInfo(context.getApplicationContext()) ;
        //获取uid
        String uid = UserInfo.current.uuid;
        String userId = UserInfo.current.userId;
        // Any Context serves the preference reads, a base context too. Missing keys fall
        // back to "" or "0".
        NodeManager.userIp = PrefsHelper.getStringPref(context, "user_ip", "");
        NodeManager.userCity = PrefsHelper.getStringPref(context, "user_city", "");
        NodeManager.userCountry = PrefsHelper.getStringPref(context, "user_country", "");
        NodeManager.netType = PrefsHelper.getPrefString(context, "nettype", "");
        NodeManager.operator = PrefsHelper.getPrefString(context, "operator", "");
        NodeManager.deviceModel = PrefsHelper.getPrefString(context, "device_models", "");
        NodeManager.systemVersion = PrefsHelper.getPrefString(context, "systemversion", "");
        NodeManager.proxyState = PrefsHelper.getProxyState(context, "0");
        Log.i("node字段1", "---mobileData: " + NodeManager.userIp + "---" + "usercity:" + NodeManager.userCity + "---" + "usercountry" + NodeManager.userCountry + "----" + "net_typestring" + NodeManager.netType);

        String version = context.getString(R.string.versionName);
        String entry = "";
        // Argument order puts country (userCountry) before city (userCity), as in the register
        // report.
        AppHelper.reportRequestInterface(version, userId, uid, NodeManager.userIp, NodeManager.userCountry, NodeManager.userCity, "/v2/manage/get_config", code,
                AppUtils.formatElapsed(entry, timespan), NodeManager.proxyState, "1",
                NodeManager.netType, NodeManager.operator, NodeManager.deviceModel, NodeManager.systemVersion, "android", "", new Handler(Looper.myLooper(), new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        AppUtils.logMessage("handleMessage: ", msg, "getreportinterface");
                        return false;
                    }
                }));


        // Returning false leaves the message unconsumed, so the Handler's own handleMessage still
        // runs after this callback, unlike the send-code callbacks that return true.
        return false;
    }
}
