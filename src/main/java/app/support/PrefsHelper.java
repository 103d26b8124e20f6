package app.support;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.network.ping.UserInfo;

/**
 * Reads and writes the "Local_records" preferences that the screens and reports share.
 */
public class PrefsHelper {

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("Local_records", Context.MODE_PRIVATE);
    }

    public static String getPrefString(Context context, String key, String def) {
        return getPrefs(context).getString(key, def);
    }

    /** The same read as getPrefString. */
    public static String getStringPref(Context context, String key, String def) {
        return getPrefString(context, key, def);
    }

    /** Proxy state sent in the reports' proxy field. */
    public static String getProxyState(Context context, String def) {
        return getPrefString(context, "proxy_state", def);
    }

    /**
     * Rewarded "add time" count left today. The count saved with the_date holds for that day; on
     * another day the user's allowance from the login reply applies again.
     */
    public static int getAdCount(Context context) {
        SharedPreferences sp = getPrefs(context);
        String today = new SimpleDateFormat("yyy-MM-dd").format(new Date());
        if (today.equals(sp.getString("the_date", ""))) {
            return sp.getInt("ad_count", 0);
        }
        return UserInfo.current != null ? UserInfo.current.advCount : 0;
    }

    /** Uid of this device's account, used while no user is loaded. */
    public static String getDeviceUid(Context context, String def) {
        return getPrefString(context, "uid", def);
    }

    /** A null email keeps the one stored before. */
    public static void saveLoginCredentials(Context context, String email, String password) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        if (email != null) {
            editor.putString("last_used_email", email);
        }
        editor.putString("last_used_password", password).apply();
    }
}
