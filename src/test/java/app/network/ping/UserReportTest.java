/*
 * Tests how login replies fill UserInfo and how the IP reply and the config report use the stored
 * prefs. The first test registers a device, parses its login reply, adds VIP time and refreshes
 * the same user through initUser, then checks that a partial reply is ignored. The second signs
 * in, lets UserIpHandler store the IP details, then fetches the config and finds the matching
 * interface report among the server's recorded bodies.
 */
package app.network.ping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorrimex.android.view.LoadingActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import app.ui.callback.UserIpHandler;
import app.util.AppHelper;
import server.ServerTestBase;

/** Login replies into UserInfo, and the prefs the reports read, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserReportTest extends ServerTestBase {
    @Before
    public void setUp() throws Exception {
        // Cleared so that parseUserData in the first test starts with no user.
        UserInfo.current = null;
    }

    @Test
    public void aLoginReplyStoresTheUserOnAFreshStartAndRefreshesItLater() throws Exception {
        // Registering the device first gives the login a uid to return.
        register("phone-1");
        // The login, guide and user-centre replies go to parseUserData, also when no user exists yet.
        UserInfo.parseUserData(login("phone-1"));
        UserInfo user = UserInfo.current;
        assertNotNull(user);
        assertEquals(server.uidForDevice("phone-1"), user.userId);
        // A freshly registered device logs in with memberType 2 and an advCount of 5.
        assertEquals(2, user.memberType);
        assertEquals(5, user.advCount);

        String body = new JSONObject().put("uid", user.userId).toString();
        // A what of 1 is the value these tests treat as a successful reply, as login() also
        // asserts.
        assertEquals(1, reply(h -> AppHelper.sendRequest("https://api.backend.example/v2/user/add_vip_time", body, "POST", h)).what);
        // The splash screen's reply goes to initUser, which refreshes the user it finds.
        UserInfo.initUser(login("phone-1"), "phone-1");
        // initUser updates the existing object instead of replacing it. After the VIP time it
        // shows memberType 1 and an advCount one lower than before.
        assertSame(user, UserInfo.current);
        assertEquals(1, user.memberType);
        assertEquals(4, user.advCount);

        // A reply that lacks a field changes nothing.
        UserInfo.parseUserData("{\"data\":{\"uid\":\"999\",\"member_type\":3}}");
        // Neither the uid nor the memberType taken from the partial reply was applied.
        assertEquals(server.uidForDevice("phone-1"), user.userId);
        assertEquals(1, user.memberType);
    }

    @Test
    public void theConfigReportSendsTheStoredIpAndTheDeviceDetails() throws Exception {
        // The sign-in gives UserInfo.current the uid that the report must carry.
        signIn("phone-2");
        // Built without running its lifecycle. The handler needs only the activity as a context.
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).get();
        // The host's default network has no type name (a device gives e.g. "MOBILE"): give it one.
        ReflectionHelpers.setField(activity.getApplicationContext().getSystemService(ConnectivityManager.class)
                .getActiveNetworkInfo(), "mTypeName", "MOBILE");
        AppHelper.sendRequest("https://api.backend.example/v2/user/ip", "{}", "POST",
                new Handler(Looper.getMainLooper(), new UserIpHandler(activity)));
        // UserIpHandler writes user_ip into the "Local_records" prefs, so the wait ends once that
        // value is non-empty.
        waitFor(() -> !activity.getSharedPreferences("Local_records", 0).getString("user_ip", "").isEmpty());
        // A later reply that lacks country and region is passed over.
        new Handler(Looper.getMainLooper(), new UserIpHandler(activity)).obtainMessage(1, "{\"data\":{\"ip\":\"10.0.0.9\"}}").sendToTarget();
        // Idled so this message is handled before the config request reads the prefs.
        idle();

        AppHelper.fetchConfig(new Handler(Looper.getMainLooper(), new IpConfigCallback(System.currentTimeMillis(), activity)));
        // A one-element array lets the lambda below store the match, since a local variable used
        // in a lambda must be effectively final.
        JSONObject[] item = new JSONObject[1];
        waitFor(() -> {
            // Every interface report is scanned and the one whose first item names the config URL
            // is kept, because other requests report too.
            for (JSONObject b : server.bodies("/v2/report/interface")) {
                JSONObject i = b.optJSONArray("items").optJSONObject(0);
                if ("/v2/manage/get_config".equals(i.optString("request_url"))) item[0] = i;
            }
            return item[0] != null;
        });
        assertEquals(UserInfo.current.userId, item[0].getString("uid"));
        assertEquals("127.0.0.1", item[0].getString("user_ip"));
        assertEquals("ZZ", item[0].getString("user_country"));
        assertEquals("Loopback", item[0].getString("user_city"));
        // The config request succeeded, so its report carries request_result "1".
        assertEquals("1", item[0].getString("request_result"));
        assertEquals(Build.MODEL, item[0].getString("device_model"));
        assertEquals(Build.VERSION.RELEASE, item[0].getString("system_version"));
        assertEquals("MOBILE", item[0].getString("net_type"));
    }

    /**
     * Logs the device in with the base class's KEY and no e-mail or password, asserts success and
     * returns the reply body.
     */
    private String login(String uuid) {
        Message m = reply(h -> AppHelper.userLogin(KEY, null, null, null, uuid, h));
        assertEquals(1, m.what);
        return m.obj.toString();
    }
}
