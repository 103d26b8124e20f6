/*
 * Handles the reply of the user IP lookup made from LoadingActivity. On code 1 it parses the
 * body's data object, copies ip, country and region onto the activity's userIp, userCountry and
 * userCity fields, and saves them in the Local_records preferences. ConfigHandler reads those
 * fields at report time, so a report sent before this reply carries their earlier values.
 */
package app.ui.callback;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dorrimex.android.view.LoadingActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.AppUtils;

public class UserIpHandler implements Handler.Callback {
    public final LoadingActivity activity;

    public UserIpHandler(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        AppUtils.logMessage("handleMessage: ", msg, "getUserip");
        if (msg.what == 1) {
            try {
                JSONObject userip = new JSONObject(msg.obj.toString());
                String UserIP = userip.getJSONObject("data").getString("ip");
                String Usercountry = userip.getJSONObject("data").getString("country");
                // The region key is what gets stored and shown as the city.
                String Usercity = userip.getJSONObject("data").getString("region");
                Log.i("getuserip", "handleMessage: " + UserIP + "----" + Usercountry + "----" + Usercity);
                activity.userIp = UserIP;
                activity.userCountry = Usercountry;
                activity.userCity = Usercity;
                SharedPreferences.Editor editor = activity.getBaseContext().getSharedPreferences("Local_records", Context.MODE_PRIVATE).edit();
                editor.putString("user_ip", UserIP).apply();
                editor.putString("user_city", Usercity).apply();
                editor.putString("user_country", Usercountry).apply();
            } catch (JSONException e) {
                // A malformed body or a missing key is only logged; nothing is stored.
                e.printStackTrace();
            }
        } else {
            Log.i("getUserip", "handleMessage: ");
        }
        // Returning false leaves the message unhandled by this callback, unlike the config and
        // qr_code handlers, which return true.
        return false;
    }
}
