/*
 * Redeems a share code through the dialog that the user centre, opened from MainActivity's menu,
 * shows, then checks the request sent, the user after the reply and the date on screen. A friend's
 * device is registered first only to obtain a valid code, and a made-up code exercises the refusal
 * path.
 */
package c.c.a.i.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrimex.android.R;
import com.dorrimex.android.view.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.network.ping.UserInfo;
import app.util.AppHelper;
import server.ServerTestBase;

/** The user centre's redeem dialog hands the typed code to ShareCodeCallback, which redeems it. */
@RunWith(RobolectricTestRunner.class)
public class RedeemCodeTest extends ServerTestBase {
    @Test
    public void aFriendsCodeTypedIntoTheDialogIsRedeemedAndTheUserRefreshed() throws Exception {
        // register returns the server's reply text, whose data holds the new user's own share
        // code.
        String friendsCode = new JSONObject(register("friend")).getJSONObject("data").getString("code");
        // Cleared so that the user built next comes only from the "me" registration.
        UserInfo.current = null;
        UserInfo.initUser(register("me"), "me");
        // The code is typed with spaces around it, and the body checked below holds it without
        // them, so the typed text is trimmed before it is sent.
        UserCenterFragment f = redeem(" " + friendsCode + " ");
        waitFor(() -> UserInfo.current.memberType == 1);
        JSONObject sent = server.bodies("/v2/user/verify_share_code").get(0);
        assertEquals(friendsCode, sent.getString("code"));
        assertEquals(UserInfo.current.userId, sent.getString("uid"));
        // The expiry moved a day ahead, and the user centre shows the new date.
        long expiry = Long.parseLong(UserInfo.current.serviceExpiry);
        // The expiry is in seconds; 86000 is a little under the 86400 of a day, leaving room for
        // the seconds between the reply and this check.
        assertTrue(expiry > System.currentTimeMillis() / 1000 + 86000);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(expiry * 1000)),
                ((TextView) f.requireView().findViewById(R.id.expire_date)).getText().toString());
    }

    @Test
    public void anUnknownCodeShowsTheServersMessageAndChangesNothing() {
        UserInfo.current = null;
        UserInfo.initUser(register("me"), "me");
        redeem("NOPE42");
        waitFor(() -> "unknown share code".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the member type at 2, the value the user had after registering.
        assertEquals(2, UserInfo.current.memberType);
    }

    /** Opens the user centre from the main screen and confirms the typed code in the redeem dialog. */
    private UserCenterFragment redeem(String typed) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.menu).performClick();
        menuItem(0);
        UserCenterFragment f = (UserCenterFragment) a.getSupportFragmentManager().findFragmentByTag("UserCenterFragment");
        // The menu taps just before would fall inside the 500 ms click throttle; resetting
        // lastClickTime lets this tap through.
        AppHelper.lastClickTime = 0;
        f.requireView().findViewById(R.id.redeem_reward).performClick();
        // Runs the main looper so the dialog opened by the tap exists before it is fetched.
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText(typed);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return f;
    }
}
