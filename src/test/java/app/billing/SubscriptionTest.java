/*
 * Robolectric tests of the plans tab and the purchase and restore handlers, run against
 * ServerTestBase's server. setUp signs in a device, clears MainActivity.pendingVipRefresh and
 * starts MainActivity. The first test walks the plans tab when no billing client exists. The
 * others feed purchases straight to the purchase or restore handlers. They then check the order
 * requests the server recorded, UserInfo.current.memberType, the latest toast and the expiry text.
 * idle() after each click and waitFor around server replies let queued work finish before the
 * asserts.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.network.ping.UserInfo;
import app.subs.PurchaseRestoreListener;
import app.subs.SubsFragment;
import app.util.AppHelper;

import c.c.a.i.usercenter.UserCenterFragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.dorrimex.android.R;
import com.dorrimex.android.view.MainActivity;
import com.dorrimex.android.view.subs.SubsHomeFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.ServerTestBase;

/** The subscription tab and the purchase handlers on a host without the Play Store. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest extends ServerTestBase {
    /**
     * A success result, passed to both onPurchasesUpdated and onQueryPurchasesResponse so the
     * handlers take their success path.
     */
    private static final BillingResult OK = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Signing in before the activity is built means UserInfo.current exists from the start,
        // with the memberType 2 that the tests expect for an unpaid user.
        signIn("subs-device");
        // The field is static, so it is cleared here so that a true value left by another test
        // cannot satisfy assertTrue.
        MainActivity.pendingVipRefresh = false;
        // setup() takes the activity through create, start and resume, so its views and tab
        // fragments exist before the first click.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    @Test
    public void subscriptionTabWithoutPlayStoreTakesTheNotAvailablePath() {
        main.findViewById(R.id.subs_tab_icon).performClick();
        idle();
        SubsFragment subs = (SubsFragment) main.getSupportFragmentManager().findFragmentByTag(MainActivity.SUBS_TAG);
        // With no billing client, the tab must show no subscription, no open loading dialog and an
        // empty product list.
        assertFalse(SubsFragment.subscribed);
        assertFalse(subs.loadingDialog.progressDialog.isShowing());
        assertNull(GoogleBillingUtil.client);
        assertTrue(GooglePayManager.skuDetailsList.isEmpty());

        // A plan row and the restore button both answer with the hint; its button leads back home.
        for (int id : new int[]{R.id.subs2, R.id.restore}) {
            // Zeroed before every click, so the click time left by the previous pass plays no
            // part.
            AppHelper.lastClickTime = 0;
            main.findViewById(id).performClick();
            idle();
            AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(main.getString(R.string.google_sdk_hint_content), shadowOf(hint).getMessage().toString());
            // Pressing the hint's positive button must bring back the home content. The tab is
            // then reopened for the next id.
            hint.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(View.VISIBLE, main.binding.contentLayout.getVisibility());
            main.findViewById(R.id.subs_tab_icon).performClick();
            idle();
        }
        // Neither click may send an order, and the user stays at memberType 2.
        assertTrue(server.bodies("/v2/orders/google_subscriptions").isEmpty());
        assertEquals(2, UserInfo.current.memberType);
    }

    @Test
    public void aPurchaseTheServerCannotVerifyLeavesTheUserUnpaid() throws Exception {
        // The token is not marked paid, so the server receives it but does not confirm it.
        deliver("token-unmarked");
        assertEquals("token-unmarked", server.bodies("/v2/orders/google_subscriptions").get(0).getString("purchase_token"));
        assertEquals(2, UserInfo.current.memberType);
        assertFalse(MainActivity.pendingVipRefresh);
        // No success toast, no VIP refresh and no change in membership.
        assertNotEquals(main.getString(R.string.vip_create_order_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPurchaseMarkedPaidOnTheServerTurnsTheUserVip() throws Exception {
        // Marked before delivery, so the server's order reply confirms the purchase.
        server.markPaid("token-paid");
        deliver("token-paid");
        // The membership changes only after the order reply is handled, so the test waits for it
        // instead of asserting at once.
        waitFor(() -> UserInfo.current.memberType == 1);
        JSONObject sent = server.bodies("/v2/orders/google_subscriptions").get(0);
        assertEquals("token-paid", sent.getString("purchase_token"));
        // The product id comes from the purchase JSON that purchase() builds.
        assertEquals("radarv1month", sent.getString("product_id"));
        assertEquals(main.getString(R.string.vip_create_order_success), ShadowToast.getTextOfLatestToast());
        assertTrue(MainActivity.pendingVipRefresh);
    }

    @Test
    public void restoreWithNoPurchasesTellsThereIsNothingToRestore() {
        // An empty list must give the nothing-to-restore toast and send no order.
        restore(new ArrayList<>());
        assertEquals(main.getString(R.string.restore_nothing), ShadowToast.getTextOfLatestToast());
        assertTrue(server.bodies("/v2/orders/google_subscriptions").isEmpty());
    }

    @Test
    public void aRestoreTheServerConfirmsShowsTheNewMembership() throws Exception {
        // The user tab is opened first so the expiry text shown before the restore can be compared
        // afterwards.
        main.findViewById(R.id.user_tab_icon).performClick();
        idle();
        String before = main.expireTime.getText().toString();
        server.markPaid("token-restored");
        // Play answers only where GooglePayManager built the client, whose builder takes a listener for unacknowledged purchases.
        GoogleBillingUtil.builder = BillingClient.newBuilder(main);
        restore(Collections.singletonList(purchase("token-restored")));
        waitFor(() -> main.getString(R.string.restore_success).equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> UserInfo.current.memberType == 1);
        // The expiry label must be rebuilt from the refreshed user through the main_expire format,
        // and so differ from before.
        assertEquals(main.getString(R.string.main_expire, UserInfo.current.getExpiryText(true)), main.expireTime.getText().toString());
        assertNotEquals(before, main.expireTime.getText().toString());
        UserCenterFragment me = (UserCenterFragment) main.getSupportFragmentManager().findFragmentByTag(MainActivity.USER_CENTER_TAG);
        // The user-centre fragment must show the same expiry text as the main screen.
        assertEquals(UserInfo.current.getExpiryText(true), me.binding.textViewE.getText().toString());
    }

    /** Hands the purchases that Play lists to the plans tab's restore listener, as the restore button's query does. */
    private void restore(List<Purchase> purchases) {
        // The plans tab holds the subs_fragment host, whose first child is the SubsHomeFragment
        // that the restore listener reports to.
        main.findViewById(R.id.subs_tab_icon).performClick();
        idle();
        Fragment host = main.getSupportFragmentManager().findFragmentByTag(MainActivity.SUBS_TAG)
                .getChildFragmentManager().findFragmentById(R.id.subs_fragment);
        SubsHomeFragment home = (SubsHomeFragment) host.getChildFragmentManager().getFragments().get(0);
        // The handler is built directly on the shared GoogleBillingUtil instance, so no Play query
        // is needed.
        new PurchaseResponseHandler(GoogleBillingUtil.instance, new PurchaseRestoreListener(home), BillingClient.SkuType.SUBS)
                .onQueryPurchasesResponse(OK, purchases);
        idle();
    }

    private static Purchase purchase(String token) throws Exception {
        // A monthly purchase in state 0 and not yet acknowledged. Only the token changes between
        // tests.
        return new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"com.dorrimex.android\",\"productId\":\"radarv1month\","
                + "\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"" + token + "\",\"acknowledged\":false}", "signature");
    }

    /** Hands a finished monthly purchase to the billing client's purchase listener and waits for the order reply. */
    private void deliver(String token) throws Exception {
        Purchase purchase = purchase(token);
        // The manager is taken from the registered purchase callback before delivery, so its
        // loading dialog can be watched.
        GooglePayManager manager = ((GooglePayManager.PurchaseCallback) GoogleBillingUtil.purchaseCallback).manager;
        // The listener is an inner class, so it is created on GoogleBillingUtil.instance.
        GoogleBillingUtil.instance.new PurchaseUpdateListener().onPurchasesUpdated(OK, Collections.singletonList(purchase));
        // The dialog opens as soon as the purchase arrives. It closing marks the order reply as
        // handled.
        assertTrue(manager.loadingHelper.progressDialog.isShowing());
        waitFor(() -> !manager.loadingHelper.progressDialog.isShowing());
    }
}
