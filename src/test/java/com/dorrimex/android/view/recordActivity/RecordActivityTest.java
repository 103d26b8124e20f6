/*
 * Exercises the purchase records screen against the local server's orders: orders are created
 * through AppHelper.verifyGoogleSubscription after the server marks their token as paid, and
 * RecordActivity then queries them. The tests read the screen's own fields mDataList and mListView
 * directly, and render rows through the adapter to get the text they show. RecordStore.records is
 * static and keeps rows between visits, so it is cleared before each test.
 */
package com.dorrimex.android.view.recordActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import app.network.ping.RecordStore;
import app.network.ping.UserInfo;
import app.util.AppHelper;

import com.dorrimex.android.R;
import com.dorrimex.android.view.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import server.ApiServer;
import server.ServerTestBase;

/** The purchase records screen against the server stand-in's orders. */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest extends ServerTestBase {
    @Before
    public void setUp() throws Exception {
        // Without this, rows stored in an earlier test would show up on this test's screen.
        RecordStore.records.clear();
    }

    @Test
    public void aSecondVisitListsEachPaidOrderOnce() throws Exception {
        String uuid = signIn("records-two");
        pay(uuid, "radarv1month", "rec-token-1");
        pay(uuid, "radarv1year", "rec-token-2");
        RecordActivity a = Robolectric.buildActivity(RecordActivity.class).setup().get();
        waitFor(() -> a.mDataList.size() == 2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.record).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.noRecord).getVisibility());
        // Orders stored on the first visit keep their order, and on the second visit the new day
        // order is added after them and not mixed in.
        assertEquals("[1 year, 1 month]", shown(a));
        View row = a.mListView.getAdapter().getView(1, null, a.mListView);
        assertEquals(a.mDataList.get(1).price, text(row, R.id.record_price));
        // The query is made for the signed-in user's id.
        assertEquals(UserInfo.current.userId, server.bodies("/v2/orders/query").get(0).getString("uid"));
        a.finish();
        // One more paid order; the stored rows are kept between the visits, as in the app.
        pay(uuid, "radarv1day", "rec-token-3");
        RecordActivity b = Robolectric.buildActivity(RecordActivity.class).setup().get();
        // Exactly three rows, one per paid order, so rows kept from the first visit are not listed
        // twice.
        waitFor(() -> b.mDataList.size() == 3);
        assertEquals("[1 year, 1 month, 1 day]", shown(b));
    }

    @Test
    public void scrollingToTheBottomAddsTheNextPageOnce() throws Exception {
        String uuid = signIn("records-many");
        // Inclusive bound: PAGE_SIZE + 1 orders, meaning one full first page plus a single order
        // left over for page 2.
        for (int i = 0; i <= ApiServer.PAGE_SIZE; i++) pay(uuid, "radarv1day", "rec-page-" + i);
        RecordActivity a = Robolectric.buildActivity(RecordActivity.class).setup().get();
        waitFor(() -> a.mListView.getCount() == ApiServer.PAGE_SIZE);
        a.mListView.setSelection(ApiServer.PAGE_SIZE - 1);
        idle();
        ((AbsListView.OnScrollListener) ReflectionHelpers.getField(a.mListView, "mOnScrollListener"))
                .onScrollStateChanged(a.mListView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> server.bodies("/v2/orders/query").size() == 2 && a.mListView.getCount() > ApiServer.PAGE_SIZE);
        assertEquals(2, server.bodies("/v2/orders/query").get(1).getInt("page"));
        // The single leftover order is added once, so the same page is not appended twice.
        assertEquals(ApiServer.PAGE_SIZE + 1, a.mListView.getCount());
    }

    /**
     * The server first marks the token as paid, so the verify call records an order, whose reply
     * must report status true.
     */
    private void pay(String uuid, String plan, String token) throws Exception {
        server.markPaid(token);
        Message m = reply(h -> AppHelper.verifyGoogleSubscription(uuid, plan, token, h));
        assertTrue(new JSONObject(m.obj.toString()).getBoolean("status"));
    }

    private static String shown(RecordActivity a) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < a.mListView.getAdapter().getCount(); i++) {
            View row = a.mListView.getAdapter().getView(i, null, a.mListView);
            names.add(text(row, R.id.record_name));
        }
        return names.toString();
    }

    @Test
    public void noOrdersShowTheEmptyStateWhoseButtonOpensThePlans() {
        signIn("records-none");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu).performClick();
        // Menu item 1 is the entry that starts RecordActivity for result.
        menuItem(1);
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        RecordActivity a = Robolectric.buildActivity(RecordActivity.class, started).setup().get();
        waitFor(() -> a.findViewById(R.id.noRecord).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.record).getVisibility());
        assertTrue(a.mDataList.isEmpty());
        AppHelper.lastClickTime = 0;
        // The empty state's button finishes with RESULT_OK; MainActivity reacts to that result by
        // showing the subscription fragment.
        a.findViewById(R.id.toSubscribe).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        // Back on the main screen, the plans open.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, shadowOf(a).getResultIntent());
        idle();
        assertFalse(main.fragmentNavigator.fragmentManager.findFragmentByTag("SubsFragment").isHidden());
    }
}
