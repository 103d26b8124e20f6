/*
 * Opens the user centre through MainActivity's menu and checks what it shows for a free, a premium
 * and an expired user, what its rows copy or start, and how pull-to-refresh rereads the user from
 * the server. open keeps the activity controller so a test can destroy the screen while a refresh
 * is pending. UserInfo.current and LoadingActivity.uuid are static; setUp clears the user and
 * fixes the device id that the title row is expected to copy.
 */
package c.c.a.i.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorrimex.android.R;
import com.dorrimex.android.view.LoadingActivity;
import com.dorrimex.android.view.MainActivity;
import com.dorrimex.android.view.ShareActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.network.ping.UserInfo;
import app.support.PrefsHelper;
import app.util.AppHelper;
import server.ServerTestBase;

/** The user centre as the main screen's menu opens it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest extends ServerTestBase {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        UserInfo.current = null;
        LoadingActivity.uuid = "uc-device";
    }

    @Test
    public void aFreeUserTurnsPremiumOnPullToRefreshAndTheRowsCopyIdAndUuid() throws Exception {
        signIn("uc-device");
        String uid = UserInfo.current.userId;
        View v = open();
        assertEquals(uid, text(v, R.id.user_id));
        assertEquals(main.getString(R.string.usercenter_vip_free), text(v, R.id.user_state));
        // No e-mail bound: the user and bind rows show, the account row does not.
        assertEquals(View.VISIBLE, v.findViewById(R.id.e_mail_menage).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.account).getVisibility());

        // The server grants an hour (a rewarded ad); pulling the page down reads the user again.
        String body = new JSONObject().put("key", KEY).put("uid", uid).toString();
        // reply returns the Message the handler received; its obj is the JSON reply, whose data
        // holds the new expiry in seconds.
        String data = new JSONObject(reply(h -> AppHelper.sendRequest("https://api.backend.example/v2/user/add_vip_time", body, "POST", h))
                .obj.toString()).getString("data");
        long expiry = new JSONObject(data).getLong("member_validity_time");
        pull(v);
        assertEquals(main.getString(R.string.usercenter_vip_premium), text(v, R.id.user_state));
        // member_validity_time is in seconds, hence the multiplication by 1000 before it becomes a
        // Date.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(expiry * 1000)), text(v, R.id.expire_date));

        ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
        // The user row copies the uid and toasts a text containing it; the title row below copies
        // the device id set in setUp.
        v.findViewById(R.id.user).performClick();
        assertEquals(uid, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(uid));
        v.findViewById(R.id.title).performClick();
        assertEquals("uc-device", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Another hour; the page is pulled again, but the user leaves the main screen before the reply.
        String later = new JSONObject(new JSONObject(reply(h -> AppHelper.sendRequest("https://api.backend.example/v2/user/add_vip_time", body, "POST", h))
                .obj.toString()).getString("data")).getString("member_validity_time");
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(v.findViewById(R.id.swipe_ly), "mListener")).onRefresh();
        // The screen is gone before the reply is handled; the wait below shows that the reply
        // still updates UserInfo.current.
        controller.pause().stop().destroy();
        waitFor(() -> later.equals(UserInfo.current.serviceExpiry));
    }

    @Test
    public void anExpiredUserWithABoundEMailAndARefreshTheServerRefusesIsReported() throws Exception {
        // As a login left it: the VIP time ran out three days ago; the server no longer knows the uid.
        long expired = System.currentTimeMillis() / 1000 - 3 * 86400;
        JSONObject data = new JSONObject().put("uid", "424242").put("country", "ZZ").put("member_validity_time", expired)
                .put("white_type", 0).put("member_type", 3).put("set_meal", "").put("adv_count", 5).put("max_device_count", 3)
                .put("device_count", 1).put("email", "me@example.com").put("code", "ABC123");
        // initUser takes the reply JSON shape, with data inside, plus the device id as its second
        // argument.
        UserInfo.initUser(new JSONObject().put("data", data).toString(), "uc-device");
        // Saves an e-mail login so the page sees a bound account.
        PrefsHelper.saveLoginCredentials(RuntimeEnvironment.getApplication(), "me@example.com", "secret1");
        View v = open();
        assertEquals(main.getString(R.string.usercenter_vip_expired), text(v, R.id.user_state));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(expired * 1000)), text(v, R.id.expire_date));
        assertEquals("me@example.com", text(v, R.id.e_mail));
        assertEquals(View.VISIBLE, v.findViewById(R.id.account).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.e_mail_menage).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.user).getVisibility());

        pull(v);
        // The refused refresh appears as a report to the subscription path carrying request_result
        // 2 and the uid the user had, while the state stays expired.
        waitFor(() -> report("/v2/orders/google_subscriptions") != null);
        assertEquals("2", report("/v2/orders/google_subscriptions").getString("request_result"));
        assertEquals("424242", report("/v2/orders/google_subscriptions").getString("uid"));
        assertEquals(main.getString(R.string.usercenter_vip_expired), text(v, R.id.user_state));
    }

    @Test
    public void faqOpensItsPageAndShareUsSendsTheUsersCode() throws Exception {
        signIn("uc-device");
        View v = open();
        click(v, R.id.faq);
        // FAQ starts a view intent for its page rather than an activity of the app.
        Intent faq = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, faq.getAction());
        assertEquals("https://docs.service.example/faq/", faq.getDataString());

        click(v, R.id.share_us);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        // ShareActivity is built with the intent the user centre started, so any extras it carries
        // reach it.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, started).setup().get();
        assertEquals(UserInfo.current.code, ((TextView) share.findViewById(R.id.share_code)).getText().toString());
        share.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share button wraps an ACTION_SEND intent in a chooser; the inner intent carries the
        // text with the user's code.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(UserInfo.current.code));
    }

    /** The main screen, its menu tapped: the user centre's view. */
    private View open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.menu).performClick();
        menuItem(0);
        return main.getSupportFragmentManager().findFragmentByTag("UserCenterFragment").requireView();
    }

    /** What the swipe gesture does: the spinner shows and the layout's listener runs; waits until it stops. */
    private static void pull(View v) {
        // setRefreshing(true) comes first because calling the listener directly shows no spinner,
        // and without it the wait below would end before the reply turns the spinner off.
        // SwipeRefreshLayout has no getter for its listener, hence the reflection on mListener.
        SwipeRefreshLayout layout = v.findViewById(R.id.swipe_ly);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
        waitFor(() -> !layout.isRefreshing());
    }

    private static void click(View v, int id) {
        // The throttle would refuse a tap within 500 ms of the menu taps, so the last click time
        // is reset; idle then runs what the tap posted.
        AppHelper.lastClickTime = 0;
        v.findViewById(id).performClick();
        idle();
    }
}
