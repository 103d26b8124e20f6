/*
 * Drives the app's startup, password reset and order list against the server held by
 * ServerTestBase, then checks what the app stored and the request bodies the server recorded. The
 * startup test runs LoadingActivity until a user exists and a ping report went out. The reset test
 * walks the login graph through sending a code, a refused code and the accepted one. The order
 * test verifies two purchases and then reads the order list. UserInfo.current is static and seen
 * by every test, so it is cleared before each one.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Message;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dorrimex.android.R;
import com.dorrimex.android.view.GuidePageActivity;
import com.dorrimex.android.view.LoadingActivity;
import com.dorrimex.android.view.login.NewPwdFragment;
import com.dorrimex.android.view.login.activity.LoginActivity;
import com.dorrimex.android.view.recordActivity.RecordActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.network.ping.NodeManager;
import app.network.ping.RecordStore;
import app.network.ping.UserInfo;
import app.util.AppHelper;
import server.ServerTestBase;

/** The app's requests against the server stand-in, through the app's own calls and reply handlers. */
@RunWith(RobolectricTestRunner.class)
public class ServerFlowTest extends ServerTestBase {
    @Before
    public void setUp() throws Exception {
        // Without this, a user left by an earlier test would satisfy the startup wait at once, and
        // the uid check would compare the wrong user.
        UserInfo.current = null;
    }

    @Test
    public void startupLogsInAndLoadsTheDecryptedNodeList() throws Exception {
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // Both are awaited because the asserts below read the user and the first filter report;
        // waiting only for the user could leave the report list empty when get(0) runs.
        waitFor(() -> UserInfo.current != null && !server.bodies("/v2/report/filter").isEmpty());
        // The uid must be the one the server gave the device id LoadingActivity used.
        assertEquals(server.uidForDevice(LoadingActivity.uuid), UserInfo.current.userId);
        assertEquals(2, UserInfo.current.memberType);
        assertEquals(5, UserInfo.current.advCount);
        assertEquals(4, NodeManager.nodes.size());
        assertEquals("Local VIP A", NodeManager.nodes.get(2).name);
        // A ping round reports one entry per node whose host and ip decrypted: two nodes a group.
        assertEquals(2, server.bodies("/v2/report/filter").get(0).getJSONArray("a").length());
        // A first start registers the device, then goes on to the guide.
        assertEquals(1, server.bodies("/v2/user/register").size());
        // peekNextStartedActivity waits without consuming the intent, so getNextStartedActivity
        // below still reads it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(GuidePageActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resetCodeIsSentAWrongCodeRefusedAndTheRightOneVerified() {
        server.addUser("phone-1", "ann@mail.test", "secret1");
        signIn("reset-device");
        FragmentActivity a = Robolectric.buildActivity(LoginActivity.class,
                LoginActivity.newIntent(RuntimeEnvironment.getApplication(), 2, false)).setup().get();
        idle();
        ((EditText) a.findViewById(R.id.email)).setText("ann@mail.test");
        a.findViewById(R.id.send_code).performClick();
        String sent = a.getString(R.string.send_code_success, "ann@mail.test");
        waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
        String code = server.emailCode("ann@mail.test", 2);

        ((EditText) a.findViewById(R.id.code)).setText(code.equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.confirm).performClick();
        waitFor(() -> a.getString(R.string.err_info_code1).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shown(a) instanceof NewPwdFragment);

        ((EditText) a.findViewById(R.id.code)).setText(code);
        a.findViewById(R.id.confirm).performClick();
        waitFor(() -> shown(a) instanceof NewPwdFragment);
        // Two bodies: the refused try also reached the server, so the refusal came from its reply
        // and not from a check on the device.
        assertEquals(2, server.bodies("/v2/user/verify_code").size());
    }

    @Test
    public void orderQueryListsOnlyThePaidOrder() throws Exception {
        String uuid = signIn("order-device");
        server.markPaid("token-paid");
        // reply hands a handler to the call and gives back the Message it received; only
        // token-paid was marked paid, so only the month purchase verifies.
        Message paid = reply(h -> AppHelper.verifyGoogleSubscription(uuid, "radarv1month", "token-paid", h));
        Message unpaid = reply(h -> AppHelper.verifyGoogleSubscription(uuid, "radarv1year", "token-unpaid", h));
        assertTrue(new JSONObject(paid.obj.toString()).getBoolean("status"));
        assertFalse(new JSONObject(unpaid.obj.toString()).getBoolean("status"));

        // Emptied first, so records kept by an earlier test cannot be counted in the single row
        // expected below.
        RecordStore.records.clear();
        RecordActivity a = Robolectric.buildActivity(RecordActivity.class).setup().get();
        waitFor(() -> !a.mDataList.isEmpty());
        // One row: the unpaid year token is not listed, and the paid month order shows its name
        // and price.
        assertEquals(1, a.mDataList.size());
        assertEquals("1 month", a.mDataList.get(0).name);
        assertEquals("4.99", a.mDataList.get(0).price);
        assertEquals(1, a.mListView.getAdapter().getCount());
        List<JSONObject> queries = server.bodies("/v2/orders/query");
        assertEquals(UserInfo.current.userId, queries.get(0).getString("uid"));
    }

    /**
     * Returns the fragment that the nested navigation host in R.id.fragment shows, or null before
     * that host exists; the reset test uses it to see whether the flow moved on to NewPwdFragment.
     */
    private static Fragment shown(FragmentActivity a) {
        Fragment host = a.getSupportFragmentManager().findFragmentById(R.id.fragment);
        return host == null ? null : host.getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
