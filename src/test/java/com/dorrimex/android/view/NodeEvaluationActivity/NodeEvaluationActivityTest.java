/*
 * Checks the rating screen, built from an intent whose "tag" extra holds an index into
 * NodeManager.nodes. setUp signs in a fresh user and fills NodeManager.nodes from the server's
 * node list, so the indexes 0 and 2 used here name real nodes. The cases cover the time left and
 * the node's details, the rating panel hiding a second after a rating, the prompt to watch an ad,
 * handing node picking back to the main screen, an expired membership, and add-time with no user.
 */
package com.dorrimex.android.view.NodeEvaluationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RatingBar;

import com.dorrimex.android.R;
import com.dorrimex.android.view.MainActivity;
import com.dorrimex.android.view.NodeList.NodeManagementActivity;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.network.ping.NodeManager;
import app.network.ping.UserInfo;
import app.util.AppHelper;
import server.ServerTestBase;

/** The rating screen the main screen opens after connecting, for a user and nodes from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NodeEvaluationActivityTest extends ServerTestBase {
    @Before
    public void setUp() throws Exception {
        // The current user is static, so it is cleared before signIn sets a new one.
        UserInfo.current = null;
        signIn("eval-device");
        JSONArray nodes = new JSONObject(reply(h -> AppHelper.fetchNodeList(KEY, h)).obj.toString()).getJSONArray("data");
        NodeManager.nodes.clear();
        // Only NodeManager.nodes is filled; the free and VIP lists are left as they are.
        for (int i = 0; i < nodes.length(); i++) NodeManager.nodes.add(NodeManager.parseNode(nodes.getJSONObject(i)));
    }

    @Test
    public void theNodeAndTheTimeLeftAreShownRatingHidesThePanelAndAnotherNodeCanBePicked() {
        // Expiry three days and 30 s from now; the time text is expected as "3day ", whole days
        // only.
        UserInfo.current.setServiceExpiry(System.currentTimeMillis() / 1000 + 3 * 86400 + 30);
        // The main screen is built first, because picking another node later starts the picker
        // from it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The node at index 2 supplies the country and summary checked below.
        NodeEvaluationActivity a = open(main, 2);
        assertEquals("3day ", text(a, R.id.time));
        assertEquals("Local", text(a, R.id.countryname));
        assertEquals("VIP node on this machine", text(a, R.id.summary));
        // The ad stand-in never fills the native ad slot.
        assertEquals(0, ((FrameLayout) a.findViewById(R.id.fl_adplaceholder)).getChildCount());

        ((RatingBar) a.findViewById(R.id.rc_rate)).setRating(4);
        assertEquals(View.VISIBLE, a.findViewById(R.id.evaluation).getVisibility());
        // idleFor advances the main looper's clock by one second and runs what became due, after
        // which the panel is GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, a.findViewById(R.id.evaluation).getVisibility());

        // No rewarded ad is loaded (the stand-in never fills): the user is asked to watch one.
        AppHelper.lastClickTime = 0;
        a.findViewById(R.id.add_time_hint).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The ad prompt appears because no rewarded ad is loaded.
        assertNull(MainActivity.rewardedAdManager.rewardedAd);
        assertEquals(a.getString(R.string.ad_request_text), shadowOf(ask).getMessage().toString());
        assertEquals(a.getString(R.string.ad_reward_watch), ask.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        AppHelper.lastClickTime = 0;
        // Asking for another node finishes this screen and makes the main screen start the picker
        // for a result with the same tag, 2.
        a.findViewById(R.id.selectNode).performClick();
        Intent list = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(NodeManagementActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(2, list.getIntExtra("tag", -1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void anExpiredMembershipShowsTheDefaultText() {
        // The stand-in's new user never had VIP time: member_validity_time 0.
        NodeEvaluationActivity a = open(Robolectric.buildActivity(Activity.class).get(), 0);
        // A bare Activity is enough as the intent's source; the time text is the "time" string
        // followed directly by the "expired" string.
        assertEquals(a.getString(R.string.time) + a.getString(R.string.expired), text(a, R.id.time));
    }

    @Test
    public void addTimeWithoutAUserSaysNoneIsLeft() {
        // With no current user, add-time shows only the toast saying no count is left.
        UserInfo.current = null;
        NodeEvaluationActivity a = open(Robolectric.buildActivity(Activity.class).get(), 0);
        AppHelper.lastClickTime = 0;
        a.findViewById(R.id.add_time_hint).performClick();
        assertEquals(a.getString(R.string.add_time_not_conut), ShadowToast.getTextOfLatestToast());
    }

    /** As the main screen opens it once connected. */
    private static NodeEvaluationActivity open(Activity from, int nodeIndex) {
        // setup() takes the screen to resumed with the node index in the "tag" extra, and idle()
        // lets its posted work run.
        NodeEvaluationActivity a = Robolectric.buildActivity(NodeEvaluationActivity.class,
                new Intent(from, NodeEvaluationActivity.class).putExtra("tag", nodeIndex)).setup().get();
        idle();
        return a;
    }
}
