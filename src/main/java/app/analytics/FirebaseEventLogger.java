/*
 * Sends named analytics events through one shared FirebaseAnalytics instance, with the logger kept
 * as a singleton that init creates. The constructor builds a JSON string of user and platform
 * fields and picks an event-name suffix. Each log method forms a name from a fixed prefix, an
 * optional id and that suffix, then sends it with an empty Bundle or null.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.dorrimex.android.GreenChannelApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONObject;

public class FirebaseEventLogger {
    public FirebaseAnalytics analytics;
    public String eventName;
    public String suffix = "";
    public static FirebaseEventLogger instance;
    public String userId;
    public String params;
    public static int[] sequence = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30};

    public FirebaseEventLogger(Context context, String userId, boolean _new)
    {
        // The cast requires the application context; any other context throws ClassCastException.
        GreenChannelApplication application = (GreenChannelApplication)context;
        // Lazily create the shared analytics instance.
        synchronized (application) {
            if (GreenChannelApplication.firebaseAnalytics == null) {
                GreenChannelApplication.firebaseAnalytics = FirebaseAnalytics.getInstance(application);
            }
            analytics = GreenChannelApplication.firebaseAnalytics;
        }

        this.userId = userId;
        StringBuilder paramBuilder = new StringBuilder("{\"__u\":");
        // userId and the other string values go in quoted, so params is valid JSON.
        paramBuilder.append(JSONObject.quote(this.userId));
        paramBuilder.append(",\"__p\":");
        paramBuilder.append("\"android\"");
        // Both branches close the object, and the new-user branch only adds "_new":true. For
        // example, userId "u1" with _new false gives
        // {"__u":"u1","__p":"android","package_id":"...","platform_id":"..."}.
        if (_new) {
            paramBuilder.append(",\"_new\":");
            paramBuilder.append(_new);
            paramBuilder.append(",\"package_id\":");
            paramBuilder.append("\"com.dorrimex.android\"");
            paramBuilder.append(",\"platform_id\":");
            paramBuilder.append("\"radar_vpn.2022\"");
            paramBuilder.append("}");
        }
        else {
            paramBuilder.append(",\"package_id\":");
            paramBuilder.append("\"com.dorrimex.android\"");
            paramBuilder.append(",\"platform_id\":");
            paramBuilder.append("\"radar_vpn.2022\"");
            paramBuilder.append("}");
        }
        params = paramBuilder.toString();
        if (_new)
            suffix = "_new";
        else
            suffix = "";
    }

    public static void init(Context context, String userId, boolean _new)
    {
        // Only the first call creates the logger. Later calls with another userId or _new value
        // are ignored.
        if (instance == null) {
            instance = new FirebaseEventLogger(context, userId, _new);
        }
    }

    public void logButtonEvent(int buttonId)
    {
        // For example, buttonId 12 with an empty suffix logs app_button_12, and on a new-user
        // logger it logs app_button_12_new.
        eventName = "app_button_"+buttonId+suffix;
        Bundle _params = new Bundle();
        analytics.logEvent(eventName, _params);
    }

    public void logConnectSuccess()
    {
        eventName = "connect_cms_suc"+suffix;
        analytics.logEvent(eventName, null);
    }

    public void logNodeSelect(String _id)
    {
        // The id goes into the event name unchanged, so node id 7 logs select_node_7.
        eventName = "select_node_"+_id+suffix;
        Bundle _params = new Bundle();
        analytics.logEvent(eventName, _params);
    }

    public void logConnectFail()
    {
        eventName = "connect_cms_fail"+suffix;
        analytics.logEvent(eventName, null);
    }
}
