/*
 * Handles the induce_config reply on the loading screen. On success it reads the json_config
 * string inside data and picks a trojan mode from it. It saves that mode to Local_records under
 * trogan_mode, then reads it back only to log it. For every reply it then logs the time since
 * startTime and reports the call to /v2/manage/induce_config with its status and duration.
 */
package app.ui.callback;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.common.AppUtils;
import app.util.AppHelper;

import com.dorrimex.android.R;
import com.dorrimex.android.view.LoadingActivity;

import org.json.JSONObject;

public class InduceConfigHandler implements Handler.Callback {

     public final LoadingActivity activity;
     /**
      * Send time of the request. On arrival it is subtracted from AppUtils.nowMillis() to get the
      * reported duration.
      */
     public final long startTime;

     public InduceConfigHandler(LoadingActivity activity, long startTime) {

          this.activity = activity;
          this.startTime = startTime;
     }

     @Override
     public boolean handleMessage(@NonNull Message msg) {

          Log.e("诱导和广告信息node:","-------"+msg);

          if (msg.what == 1) {
               try {
                    final String content = msg.obj.toString();
                    Log.e("诱导信息:",content);
                    JSONObject obj = new JSONObject(msg.obj.toString());
                    // json_config is a JSON document stored as a string inside data, so it is
                    // parsed in a second step. A missing key here or below throws and skips the
                    // save.
                    JSONObject data = new JSONObject (obj.getJSONObject("data").getString("json_config"));
                    Log.e("诱导信息:",data.toString());

                    String default_trojan_mode = data.getString("default_trojan_mode");
                    String trogan_mode = data.getString("trojan_mode");
                    // An empty trojan_mode falls back to default_trojan_mode, or to "0" when that
                    // is empty too.
                    if (TextUtils.isEmpty(trogan_mode) || TextUtils.equals(trogan_mode, "")) {
                         trogan_mode = "0";
                    }

                    // This line tests the raw field again, so the fallback still applies after the
                    // line above has set trogan_mode to "0". Example: trojan_mode "" with
                    // default_trojan_mode "2" first becomes "0", then "2". If both are empty the
                    // result stays "0".
                    if (TextUtils.isEmpty(data.getString("trojan_mode")) && !TextUtils.isEmpty(default_trojan_mode)) {
                         trogan_mode = default_trojan_mode;
                    }

                    SharedPreferences sp =activity.getBaseContext().getSharedPreferences("Local_records", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    // apply() writes to disk in the background, but the in-memory preference value
                    // changes at once, so the read just below already sees the new mode.
                    editor.putString("trogan_mode",trogan_mode).apply();

                    Log.i("getInduceConfig", "handleMessage: " + trogan_mode + "----------------------" + default_trojan_mode+"---------");

                    String  trogan_mode1 = sp.getString("trogan_mode","");
                    Log.i("getInduceConfig", "handleMessage: " +  trogan_mode1);

               } catch (Exception e) {
                    // Any parse failure leaves the stored trogan_mode unchanged, but the timing
                    // and report below still run.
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

          String versionName1 = activity.getString(R.string.versionName);

          String userIp = activity.userIp;
          String userCountry = activity.userCountry;
          String userCity = activity.userCity;
          String timeconsuming = AppUtils.formatDuration("", a);


          // This report passes an empty string where the other handlers pass the user's uuid. Its
          // reply is only logged.
          AppHelper.reportRequestInterface(versionName1, activity.appId, "", userIp, userCountry, userCity, "/v2/manage/induce_config", cc, timeconsuming, "0", "1",
                  activity.sysParam1, activity.sysParam2, activity.sysParam3, activity.sysParam4, "android", "", new Handler(Looper.myLooper(), new Handler.Callback() {
                       @Override
                       public boolean handleMessage(@NonNull Message msg) {
                            AppUtils.logMessage("handleMessage: ", msg, "getreportinterface");
                            return false;
                       }
                  }));
          // Returning true marks the message as handled.
          return true;
     }
}
