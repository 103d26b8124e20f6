/*
 * Handles the server reply to the add_vip_time request made from MainActivity. On success (what 1)
 * with vipMode 1, it copies the new membership expiry, type and plan into UserInfo.current and
 * uses up one of the activity's adCount. It then saves today's date and the new count in the
 * Local_records preferences, and shows a dialog offering to continue or to go to subscription. Any
 * other reply shows the reply's message as a toast. For every reply it then closes the loading
 * dialog, measures the time since startTime and reports the call with its status and duration
 * through AppHelper.reportRequestInterface.
 */
package app.ui.callback;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.common.AppUtils;
import app.analytics.FirebaseEventLogger;
import app.network.ping.UserInfo;
import app.util.AppHelper;

import com.dorrimex.android.R;
import com.dorrimex.android.view.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AddVipTimeHandler implements Handler.Callback {

    public final MainActivity activity;
    /**
     * Wall-clock millis when the request was sent. It is subtracted from the arrival time of the
     * reply to get the reported duration.
     */
    public final long startTime;

    public AddVipTimeHandler(MainActivity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if (msg.what == 1) {
            FirebaseEventLogger.instance.logConnectSuccess();
            if (activity.vipMode == 1) {
                try {
                    final JSONObject obj = new JSONObject(msg.obj.toString());
                    // The data field holds JSON text inside a string, so it is parsed a second
                    // time rather than read with getJSONObject.
                    final JSONObject info = new JSONObject(obj.getString("data"));
                    final double serviceExpiry = info.getDouble("member_validity_time");
                    UserInfo.current.setServiceExpiry(serviceExpiry);
                    final int mType = info.getInt("member_type");
                    UserInfo.current.memberType = mType;
                    final String setMeal = info.getString("set_meal");
                    UserInfo.current.setMeal = setMeal;
                    // Each successful grant uses up one ad. The decremented count is written to
                    // preferences and copied into UserInfo, so refreshUserInfo shows the new
                    // value.
                    --activity.adCount;
                    SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd");
                    String date = sdf.format(new Date());
                    final int count = activity.adCount;
                    SharedPreferences sp = activity.getSharedPreferences("Local_records", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("the_date", date).apply();
                    edit.putInt("ad_count", count).apply();
                    UserInfo.current.advCount = activity.adCount;
                    activity.refreshUserInfo();
                    AppHelper.showAlertDialog(activity, activity.getString(R.string.add_time_success),
                            activity.getString(R.string.add_time_success_content),
                            activity.getString(R.string.add_time_continue),
                            activity.getString(R.string.add_time_vip),
                            new AddTimeClickListener(activity),
                            new GoogleSdkHintListener(activity),
                            false);
                } catch (Exception e) {
                    // A missing key or malformed reply jumps here, skipping the success steps
                    // after the failing line. Fields already copied into UserInfo stay set, and
                    // the cleanup and report after the if still run.
                    e.printStackTrace();
                }
            }
        } else {
            // Failure reply: its message field is shown to the user as is. A reply that is not
            // JSON is only printed.
            try {
                JSONObject obj = new JSONObject(msg.obj.toString());
                AppHelper.showToast(activity, obj.getString("message"), Toast.LENGTH_LONG);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Runs for every reply, so the loading dialog closes whether the request succeeded or not.
        activity.loadingHelper.dismiss();

        long c = new Date().getTime();

        // Example: sent at 1,000 and answered at 1,350, a is 350 ms.
        long a = c - startTime;

        AppUtils.appendAndLog(AppUtils.buildTextWithLong("handleMessage:c: ", c, "--------------c2----").append(startTime),
                "-----------------a---+", a, "connected");

        int  kk =msg.what;

        String cc = "";

        // Maps the reply code to the reported status: what 0 gives "2", what 1 gives "1", and any
        // other value leaves it empty.
        if(kk==0){
             cc ="2";
        }else  if(kk==1){
            cc ="1";
        }

        Context applicationContext = activity.getApplicationContext();
        AppHelper.collectDeviceInfo(applicationContext);

        String uuid1 = UserInfo.current.uuid;
        String versionName1 = activity.getString(R.string.versionName);

        String userIp = activity.userIp;
        String userCountry = activity.userCountry;
        String userCity = activity.userCity;

        String timeconsuming = AppUtils.formatDuration("", a);


        // The report's reply handler only logs what comes back and returns false. This callback
        // itself returns true so the original message counts as handled.
        AppHelper.reportRequestInterface(versionName1, activity.appId, uuid1 , userIp, userCountry, userCity,
                "/v2/user/add_vip_time",cc, timeconsuming, activity.sysParam1, "1", activity.sysParam2, activity.sysParam3,
                activity.sysParam4, activity.sysParam5, "android", "",
                new Handler(Looper.myLooper(), new Handler.Callback() {
                    @Override
                    public boolean handleMessage(@NonNull Message msg) {
                        AppUtils.logMessage("handleMessage: ", msg, "getreportinterface");
                        return false;
                    }
                }));


        return true;
    }
}
