/*
 * Drives the main screen with Robolectric after setUp rebuilds what the loading screen leaves
 * behind: a signed-in user and the node lists in NodeManager, parsed from the server's node list
 * reply. The static state the screen reads (current user, selected node id, service state and node
 * lists) is reset first because it outlives activities. The cases cover the bottom tabs and menu
 * fragments, VPN consent and the bound proxy service, picking a node, rewarded VIP time, ad loads
 * that never fill, and posting a scanned QR code. AppHelper.lastClickTime is set to 0 before taps,
 * so an earlier tap's time does not count against the next one.
 */
package com.dorrimex.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dorrimex.android.R;
import com.dorrimex.android.utils.ProxyService;
import com.dorrimex.android.view.NodeEvaluationActivity.NodeEvaluationActivity;
import com.dorrimex.android.view.NodeList.NodeManagementActivity;
import com.dorrimex.android.view.qrcode.ScanQRCodeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import app.network.ping.NodeManager;
import app.network.ping.UserInfo;
import app.subs.SubsFragment;
import app.util.AppHelper;
import server.ServerTestBase;

/** The main screen against the server stand-in, started once the user is signed in and the nodes are loaded. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTestBase {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        UserInfo.current = null;
        // Reset before signIn so a node picked in an earlier case does not carry over.
        NodeManager.selectedNodeId = 0;
        MainActivity.serviceState = ProxyService.STOPPED;
        // What LoadingActivity leaves behind: the device's user and the parsed node list.
        signIn("main-device");
        // reply runs fetchNodeList with a handler and returns the message it received; its obj is
        // the JSON reply, and "data" holds the node array.
        JSONArray nodes = new JSONObject(reply(h -> AppHelper.fetchNodeList(KEY, h)).obj.toString()).getJSONArray("data");
        // The three lists are static and are cleared so nodes from earlier cases do not pile up.
        NodeManager.nodes.clear();
        NodeManager.freeNodes.clear();
        NodeManager.vipNodes.clear();
        for (int i = 0; i < nodes.length(); i++) {
            // Each node is parsed into nodes in server order, and its raw JSON goes to freeNodes
            // when node_type is 1 and to vipNodes otherwise, so index i of nodes is the i-th node
            // served.
            NodeManager.nodes.add(NodeManager.parseNode(nodes.getJSONObject(i)));
            (nodes.getJSONObject(i).getInt("node_type") == 1 ? NodeManager.freeNodes : NodeManager.vipNodes).add(nodes.getJSONObject(i));
        }
    }

    @Test
    public void theTabsShowOneViewAtATime() {
        MainActivity a = start();
        // The fragment manager the navigator uses, so the tab fragments can be found by tag.
        FragmentManager fm = a.fragmentNavigator.fragmentManager;
        // imageViewF opens the subscription tab: SubsFragment shows and the home content layout is
        // GONE.
        a.binding.imageViewF.performClick();
        Fragment subs = fm.findFragmentByTag("SubsFragment");
        assertTrue(subs instanceof SubsFragment && !subs.isHidden());
        assertEquals(View.GONE, a.binding.contentLayout.getVisibility());

        // The menu's first entry opens the user centre, which hides the subscription fragment
        // rather than removing it.
        a.findViewById(R.id.menu).performClick();
        menuItem(0);
        Fragment user = fm.findFragmentByTag("UserCenterFragment");
        assertFalse(user.isHidden());
        assertTrue(subs.isHidden());
        // The user centre reads the navigator's manager when it starts and then shows the user.
        assertEquals(UserInfo.current.userId, text(a, R.id.user_id));

        // imageViewE returns home: both fragments are hidden, the content shows, and imageViewE is
        // selected while imageViewG is not.
        a.binding.imageViewE.performClick();
        assertTrue(subs.isHidden() && user.isHidden());
        assertEquals(View.VISIBLE, a.binding.contentLayout.getVisibility());
        assertTrue(a.binding.imageViewE.isSelected() && !a.binding.imageViewG.isSelected());
    }

    @Test
    public void connectAsksConsentHandsTheNodeToTheServiceAndDisconnects() {
        // A service built by Robolectric whose binder is registered for bindService, so the screen
        // connects to this instance.
        ProxyService service = Robolectric.buildService(ProxyService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ProxyService.class),
                service.onBind(new Intent(app.getString(R.string.bind_service))));
        MainActivity a = start();
        // A non-null prepare result means consent is still needed: the tap must start that intent
        // for a result and start no service yet.
        Intent consent = new Intent("vpn-consent");
        ShadowVpnService.setPrepareResult(consent);
        // Clears services started earlier, so peekNextStartedService sees only what the tap
        // starts.
        shadowOf(app).clearStartedServices();
        a.findViewById(R.id.connect).performClick();
        assertEquals("vpn-consent", shadowOf(a).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(app).peekNextStartedService());

        // A null prepare result now means consent is held; the OK result for the consent intent
        // makes the screen start the service and hand it the node at index 0.
        ShadowVpnService.setPrepareResult(null);
        shadowOf(a).receiveResult(consent, Activity.RESULT_OK, null);
        idle();
        assertEquals(ProxyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(NodeManager.nodes.get(0).host, AppHelper.config.host);
        assertEquals(NodeManager.nodes.get(0).port, AppHelper.config.port);
        assertEquals(ProxyService.CONNECTED, service.state);
        assertEquals(a.getString(R.string.main_state_connected), text(a, R.id.connect_state));
        assertEquals(a.getString(R.string.main_disconnect), text(a, R.id.connect));
        // After connecting, the screen opens the rating screen with tag 0, the index of the node
        // in use.
        Intent eval = shadowOf(a).getNextStartedActivity();
        assertEquals(NodeEvaluationActivity.class.getName(), eval.getComponent().getClassName());
        assertEquals(0, eval.getIntExtra("tag", -1));

        // A second tap disconnects: the state text returns to stopped, the screen unbinds its
        // connection, the service keeps no callbacks and a stop is sent for it.
        a.findViewById(R.id.connect).performClick();
        idle();
        assertEquals(a.getString(R.string.main_state_stopped), text(a, R.id.connect_state));
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(a.connection));
        assertTrue(service.callbacks.isEmpty());
        assertEquals(ProxyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Stops the tunnel directly, since this service's controller is never destroyed.
        service.stopTunnel();
    }

    @Test
    public void aNodePickedInTheNodeListBecomesTheCurrentNode() {
        MainActivity a = start();
        // The node at index 0 is shown until another is picked.
        assertEquals(NodeManager.nodes.get(0).name, text(a, R.id.node_name));
        a.findViewById(R.id.node_select).performClick();
        Intent list = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(NodeManagementActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(0, list.getIntExtra("tag", -1));
        // NodeManagementActivity keeps the picked node's id in NodeManager.selectedNodeId and returns OK.
        NodeManager.selectedNodeId = NodeManager.nodes.get(2).nodeId;
        // The returned tag 2 becomes nodeIndex, and the shown name follows it.
        shadowOf(a).receiveResult(list, Activity.RESULT_OK, new Intent().putExtra("tag", 2));
        idle();
        assertEquals(2, a.nodeIndex);
        assertEquals(NodeManager.nodes.get(2).name, text(a, R.id.node_name));
    }

    @Test
    public void rewardsAddVipTimeUntilTheDailyCountIsSpent() throws Exception {
        MainActivity a = start();
        // Without a loaded ad, the add-time button first asks the user to watch one.
        click(a, R.id.add_time_btn);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.ad_request_text), shadowOf(ask).getMessage());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The ad stand-in never fills: the load ends without an ad and the screen goes on.
        assertNull(MainActivity.rewardedAdManager.rewardedAd);

        // Seconds since the epoch, taken before any reward, for the expiry check below.
        long before = System.currentTimeMillis() / 1000;
        // Five rewards take adCount through 4, 3, 2, 1 and 0, each one after an add_vip_time
        // request; five requests follow, and the expiry ends at least 5 × 3600 = 18000 s past
        // before.
        for (int left = 4; left >= 0; left--) {
            final int expected = left;
            // The reward the ads SDK hands to the manager's listener.
            MainActivity.rewardedAdManager.listener.onSelected(1);
            waitFor(() -> a.adCount == expected);
        }
        assertEquals(5, server.bodies("/v2/user/add_vip_time").size());
        assertEquals(UserInfo.current.userId, server.bodies("/v2/user/add_vip_time").get(0).getString("uid"));
        assertEquals(1, UserInfo.current.memberType);
        assertTrue(Long.parseLong(UserInfo.current.serviceExpiry) >= before + 5 * 3600);
        assertEquals(a.getString(R.string.main_expire, UserInfo.current.getExpiryText(true)), text(a, R.id.expire_time));
        assertEquals(a.getString(R.string.add_time_success), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // With the daily count at 0 the button only shows a toast and sends no further request.
        click(a, R.id.add_time_btn);
        assertEquals(a.getString(R.string.add_time_not_conut), ShadowToast.getTextOfLatestToast());
        assertEquals(5, server.bodies("/v2/user/add_vip_time").size());
    }

    @Test
    public void twoAsksForAnAdThatNeverFillsStopRetrying() {
        MainActivity a = start();
        // "Watch" is tapped again before the first load has answered.
        for (int i = 0; i < 2; i++) {
            // Reset before each tap, so the second tap, made right after the first, is still
            // handled.
            AppHelper.lastClickTime = 0;
            a.findViewById(R.id.add_time_btn).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // Every load fails at once; the retries end after their two seconds and the main looper runs dry.
        long end = System.currentTimeMillis() + 10000;
        while (!shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        assertNull(MainActivity.rewardedAdManager.rewardedAd);
    }

    @Test
    public void aScannedCodeIsPostedToQrCode() throws Exception {
        // A fresh code from the server, whose owner is checked once the scan is posted.
        String code = server.newQrCode();
        MainActivity a = start();
        // Camera permission is granted ahead of the tap on the scan button.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        a.findViewById(R.id.scan).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Item 0 of the chooser starts the scanner with gallery set to false; the default of true
        // in getBooleanExtra makes a missing extra fail the check.
        idle();
        Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ScanQRCodeActivity.class.getName(), scan.getComponent().getClassName());
        assertFalse(scan.getBooleanExtra("gallery", true));

        // The scanner's result carries the code under "content"; the screen posts it, the server
        // links the code to the current user, and a qr_code report with request_result "1"
        // follows.
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("content", code));
        waitFor(() -> UserInfo.current.userId.equals(server.qrCodeOwner(code)));
        waitFor(() -> report("/v2/user/qr_code") != null);
        assertEquals(UserInfo.current.userId, report("/v2/user/qr_code").getString("uid"));
        assertEquals("1", report("/v2/user/qr_code").getString("request_result"));
    }

    /**
     * setup() takes the activity through create, start and resume; idle() then lets its posted
     * work finish.
     */
    private MainActivity start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    private static void click(Activity a, int id) {
        AppHelper.lastClickTime = 0;
        a.findViewById(id).performClick();
        idle();
    }
}
