/*
 * Exercises the node picker activity and NodeManager's ranking over nodes from the server's node
 * list. setUp signs in a user without VIP time, loads ping_weights through the app's config
 * callback until NodeManager.pingWeight reads "0.5", and keeps the raw node array for each case to
 * edit before loading. load hands a list to initNodeData and waits until the free and VIP lists
 * hold the expected counts and every weight contains a decimal point. Helpers reach the fragment
 * on screen through the navigation host, a tab page by its "f" + position tag and a row by adapter
 * position, and every controller a case opens is torn down afterwards.
 */
package com.dorrimex.android.view.NodeList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorrimex.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import app.network.ping.IpConfigCallback;
import app.network.ping.NodeManager;
import app.network.ping.UserInfo;
import app.node.list.NodeListFragment;
import app.util.AppHelper;
import server.ServerTestBase;

/** The node picker over nodes from the server stand-in, pinged on this machine and weighed by the config. */
@RunWith(RobolectricTestRunner.class)
public class NodePickerTest extends ServerTestBase {
    private Application app;
    /**
     * The raw node array from the server; cases edit it before load, so each edit changes what
     * initNodeData receives.
     */
    private JSONArray nodes;
    /**
     * Every picker controller a case opens, kept so tearDown can pause, stop and destroy it.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        UserInfo.current = null;
        // pingWeight is static; clearing it means the wait below only ends on the value this
        // config fetch sets.
        NodeManager.pingWeight = null;
        // A user who never had VIP time (member_type 2).
        signIn("picker-device");
        // ping_weights through the app's config callback, with a base context as initNodeData passes it.
        AppHelper.fetchConfig(new Handler(Looper.getMainLooper(), new IpConfigCallback(0, app.getBaseContext())));
        waitFor(() -> "0.5".equals(NodeManager.pingWeight));
        nodes = new JSONObject(reply(h -> AppHelper.fetchNodeList(KEY, h)).obj.toString()).getJSONArray("data");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    @Test
    public void theTabsAndListsShowFreeAndPremiumNodesAndACountryOpensItsGroup() throws Exception {
        // The stand-in's nodes share one country: the second premium node moves to another, as a quick node.
        node(nodes, "Local VIP B").put("country", "Second").put("quick_access", 1);
        // Waits for two free and two VIP nodes, all weighed.
        load(nodes, 2, 2);
        NodeManagementActivity a = open();
        // At first the shown fragment is the home fragment with its two tabs.
        NodeManagementHomeFragment home = (NodeManagementHomeFragment) shown(a);
        assertEquals(2, home.tabLayout.getTabCount());
        assertEquals(a.getString(R.string.premium), ((TextView) home.tabLayout.getTabAt(1).getCustomView()).getText().toString());
        // Page 0 holds the free list: both free nodes, the best one labelled as recommended.
        RecyclerView free = list(home, 0, R.id.free_node_list);
        assertEquals(2, free.getAdapter().getItemCount());
        // The best free node heads the list as the recommended entry.
        assertEquals(a.getString(R.string.recommended), text(row(free, 0), R.id.node_name));
        // The recommended row names its node in the summary.
        assertEquals("Local free A", text(row(free, 0), R.id.summary));
        assertEquals("Local free B", text(row(free, 1), R.id.node_name));

        // Switches to the premium page without smooth scrolling, then idles so the page exists
        // before its lists are read.
        home.viewPager.setCurrentItem(1, false);
        idle();
        assertEquals("Local VIP A", text(row(list(home, 1, R.id.recommended_node), 0), R.id.node_name));
        assertEquals("Local VIP B", text(row(list(home, 1, R.id.quick_node), 0), R.id.node_name));
        RecyclerView countries = list(home, 1, R.id.countries_node);
        // After the edit there are two countries: Local with Local VIP A, and Second with Local
        // VIP B, each shown with "(1)".
        assertEquals(2, countries.getAdapter().getItemCount());
        assertEquals("Local", text(row(countries, 0), R.id.countries_name));
        assertEquals("(1)", text(row(countries, 1), R.id.tag));

        AppHelper.lastClickTime = 0;
        // Tapping a country opens its group, which lists only that country's nodes.
        row(countries, 1).performClick();
        idle();
        NodeGroupFragment group = (NodeGroupFragment) shown(a);
        assertEquals("Second", text(group.rootView, R.id.title));
        RecyclerView groupList = group.rootView.findViewById(R.id.node_list);
        assertEquals(1, groupList.getAdapter().getItemCount());
        assertEquals("Local VIP B", text(row(groupList, 0), R.id.node_name));
        // The ad stand-in never fills the native ad slot.
        assertEquals(0, group.binding.frameLayoutB.getChildCount());

        AppHelper.lastClickTime = 0;
        // Going back returns to the home fragment with the premium tab still current.
        group.rootView.findViewById(R.id.backtrack).performClick();
        idle();
        NodeManagementHomeFragment back = (NodeManagementHomeFragment) shown(a);
        assertEquals(1, back.viewPager.getCurrentItem());

        // A long press on the title lists the hosts.
        back.rootView.findViewById(R.id.title).performLongClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(NodeManager.nodes.get(3).host));

        // Pull to refresh: the stand-in's own list comes back, one country again, and the spinner stops.
        back.refreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(back.refreshLayout, "mListener")).onRefresh();
        // The refresh listener is read from the private mListener field by reflection and called
        // directly. The refetch brings back the unedited list, so the countries drop to one,
        // node/list has been requested twice (once in setUp and once here), and refreshing stops.
        waitFor(() -> page(back, 1) != null && page(back, 1).countryGroups.size() == 1);
        assertEquals(1, list(back, 1, R.id.countries_node).getAdapter().getItemCount());
        assertEquals(2, server.bodies("/v2/node/list").size());
        assertFalse(back.refreshLayout.isRefreshing());
        assertEquals(1, back.viewPager.getCurrentItem());
    }

    @Test
    public void aScrolledGroupChecksOnlyTheSelectedNode() throws Exception {
        // More premium nodes in one country than the group's list shows at once.
        for (int i = 0; i < 20; i++) nodes.put(new JSONObject(node(nodes, "Local VIP B").toString()).put("id", 100 + i).put("name", "Extra " + i));
        // Twenty copies of Local VIP B, with ids 100 to 119 and names Extra 0 to Extra 19, give 22
        // premium nodes in one country: a group long enough to scroll.
        load(nodes, 2, 22);
        // The current node is Local VIP A (index 2), which heads the group.
        NodeManagementActivity a = open(2);
        NodeManagementHomeFragment home = (NodeManagementHomeFragment) shown(a);
        home.viewPager.setCurrentItem(1, false);
        idle();
        AppHelper.lastClickTime = 0;
        // Country row 0 is the single group holding all 22 nodes.
        row(list(home, 1, R.id.countries_node), 0).performClick();
        idle();
        RecyclerView groupList = ((NodeGroupFragment) shown(a)).rootView.findViewById(R.id.node_list);
        // Position 0 is Local VIP A, the current node, and its radio button is checked.
        assertTrue(((RadioButton) row(groupList, 0).findViewById(R.id.rd)).isChecked());
        // Scrolls far past the end so that row views are reused for later positions; a checked
        // state left on a reused view would show up in the loop below.
        groupList.scrollBy(0, 100000);
        idle();
        // Local VIP A's row is gone from view, and the rows that took its place are not checked.
        assertNull(groupList.findViewHolderForAdapterPosition(0));
        for (int i = 0; i < groupList.getChildCount(); i++) {
            View child = groupList.getChildAt(i);
            assertFalse(text(child, R.id.node_name), ((RadioButton) child.findViewById(R.id.rd)).isChecked());
        }
    }

    @Test
    public void aPremiumNodeWithoutACountryJoinsNoGroup() throws Exception {
        // Without a country the node is still loaded as premium, but it joins no group.
        node(nodes, "Local VIP B").remove("country");
        load(nodes, 2, 2);
        NodeManagementHomeFragment home = (NodeManagementHomeFragment) shown(open());
        home.viewPager.setCurrentItem(1, false);
        idle();
        // One recommended row, and the single country shows "(1)".
        assertEquals(1, list(home, 1, R.id.recommended_node).getAdapter().getItemCount());
        assertEquals("(1)", text(row(list(home, 1, R.id.countries_node), 0), R.id.tag));
    }

    @Test
    public void aFreeNodeIsReturnedToTheCaller() throws Exception {
        load(nodes, 2, 2);
        NodeManagementActivity a = open();
        AppHelper.lastClickTime = 0;
        // Free row 1 is Local free B; tapping it finishes with RESULT_OK and a tag that indexes
        // NodeManager.nodes, and that node's id becomes selectedNodeId.
        row(list((NodeManagementHomeFragment) shown(a), 0, R.id.free_node_list), 1).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        NodeManager picked = NodeManager.nodes.get(shadowOf(a).getResultIntent().getIntExtra("tag", -1));
        assertEquals("Local free B", picked.name);
        assertEquals(picked.nodeId, NodeManager.selectedNodeId);
    }

    @Test
    public void aPremiumNodeAsksANonVipUserToSubscribe() throws Exception {
        load(nodes, 2, 2);
        NodeManagementActivity a = open();
        NodeManagementHomeFragment home = (NodeManagementHomeFragment) shown(a);
        home.viewPager.setCurrentItem(1, false);
        idle();
        AppHelper.lastClickTime = 0;
        // For a user with no VIP time, the recommended premium node brings up a subscribe hint
        // instead of being picked.
        row(list(home, 1, R.id.recommended_node), 0).performClick();
        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.google_sdk_hint_content), shadowOf(hint).getMessage().toString());
        assertFalse(a.isFinishing());
        hint.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming closes the picker without a node.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        // selectedNodeId still holds the id of node 0, the node the picker was opened for.
        assertEquals(NodeManager.nodes.get(0).nodeId, NodeManager.selectedNodeId);
    }

    @Test
    public void weightsFallByPingAndOnlyTheBestFiveFreeNodesStay() throws Exception {
        load(nodes, 2, 2);
        // This machine answers the ping at once ("0"), which leaves the weights as served.
        assertEquals("0", NodeManager.freeNodes.get(0).getString("ping"));
        assertEquals("100.00", NodeManager.freeNodes.get(0).getString("weights"));
        assertEquals("Local VIP A", NodeManager.vipNodes.get(0).getString("name"));

        // weights - ping * ping_weights: the slower node ranks lower.
        node(NodeManager.freeNodes, "Local free A").put("ping", "150");
        node(NodeManager.freeNodes, "Local free B").put("ping", "10");
        // With pingWeight "0.5", Local free A drops from 100 to 100 − 150 × 0.5 = 25.00, while
        // Local free B, pinged at 10, ends at 85.00 and moves to the front.
        NodeManager.updateWeights(NodeManager.freeNodes, "0");
        assertEquals("Local free B", NodeManager.freeNodes.get(0).getString("name"));
        assertEquals("85.00", NodeManager.freeNodes.get(0).getString("weights"));
        assertEquals("25.00", NodeManager.freeNodes.get(1).getString("weights"));

        // Five copies of raw node 1, with weights 40 to 44 and ping 0, bring the free list to
        // seven.
        for (int i = 0; i < 5; i++) {
            NodeManager.freeNodes.add(new JSONObject(nodes.getJSONObject(1).toString()).put("name", "copy" + i).put("weights", 40 + i).put("ping", "0"));
        }
        node(NodeManager.freeNodes, "Local free B").put("ping", "0");
        // The seven nodes rank as Local free B, copy4 (44), copy3, copy2 and copy1 (41); copy0
        // (40) and Local free A fall below, and only five stay, so copy1 is last.
        NodeManager.updateWeights(NodeManager.freeNodes, "0");
        assertEquals(5, NodeManager.freeNodes.size());
        assertEquals("Local free B", NodeManager.freeNodes.get(0).getString("name"));
        assertEquals("copy1", NodeManager.freeNodes.get(4).getString("name"));

        // A threshold "/n" takes ping / n off the weight.
        NodeManager.pingWeight = "/2";
        node(NodeManager.freeNodes, "copy1").put("ping", "40");
        // copy1 has weight 41 and ping 40: 41 − 40 / 2 = 21.00.
        NodeManager.updateWeights(NodeManager.freeNodes, "0");
        assertEquals("21.00", node(NodeManager.freeNodes, "copy1").getString("weights"));
    }

    @Test
    public void aListWithoutPremiumNodesLeavesThePremiumTabEmpty() throws Exception {
        // Only node_type 1 entries are kept, so initNodeData gets no premium nodes and load waits
        // for zero VIP nodes.
        JSONArray free = new JSONArray();
        for (int i = 0; i < nodes.length(); i++) {
            if (nodes.getJSONObject(i).getInt("node_type") == 1) free.put(nodes.getJSONObject(i));
        }
        load(free, 2, 0);
        assertEquals("Local free A", NodeManager.freeNodes.get(0).getString("name"));
        NodeManagementHomeFragment home = (NodeManagementHomeFragment) shown(open());
        assertEquals(2, list(home, 0, R.id.free_node_list).getAdapter().getItemCount());
        home.viewPager.setCurrentItem(1, false);
        idle();
        View vip = page(home, 1).rootView;
        // Each premium section is GONE when it has no nodes to show.
        for (int id : new int[]{R.id.recommended_node_info, R.id.quick_node_info, R.id.countries_node_info}) {
            assertEquals(View.GONE, vip.findViewById(id).getVisibility());
        }
    }

    /** As the loading and main screens do: initNodeData with a base context, then the ping rounds end weighed. */
    private void load(JSONArray list, int free, int vip) {
        NodeManager.initNodeData(list, app.getBaseContext());
        // The counts and the decimal weights together mark the point where pinging and weighing
        // have finished.
        waitFor(() -> NodeManager.freeNodes.size() == free && NodeManager.vipNodes.size() == vip
                && weighed(NodeManager.freeNodes) && weighed(NodeManager.vipNodes));
        idle();
    }

    private static boolean weighed(List<JSONObject> list) {
        // Iterates over a copy so that changes to the list during the loop do not break it; a
        // weight without a "." has not been through the weighing step yet.
        for (JSONObject n : new ArrayList<>(list)) if (!n.optString("weights").contains(".")) return false;
        return true;
    }

    /** Opened as the main screen does, for its first node. */
    private NodeManagementActivity open() {
        return open(0);
    }

    private NodeManagementActivity open(int nodeIndex) {
        // The intent carries the node index; the controller is remembered for tearDown.
        ActivityController<NodeManagementActivity> c = Robolectric.buildActivity(NodeManagementActivity.class,
                NodeManagementActivity.createIntent(app, nodeIndex, 0)).setup();
        opened.add(c);
        idle();
        return c.get();
    }

    private static JSONObject node(JSONArray list, String name) throws Exception {
        // Returns the object held inside the array, so a caller's put or remove changes the array
        // itself; an unknown name fails with that name.
        for (int i = 0; i < list.length(); i++) if (name.equals(list.getJSONObject(i).getString("name"))) return list.getJSONObject(i);
        throw new AssertionError(name);
    }

    private static JSONObject node(List<JSONObject> list, String name) throws Exception {
        // new JSONArray(list) holds the same JSONObject instances, so edits through the result
        // reach the list.
        return node(new JSONArray(list), name);
    }

    private static Fragment shown(NodeManagementActivity a) {
        // R.id.fragment holds the navigation host; the primary navigation fragment of its child
        // manager is the destination now shown.
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static NodeListFragment page(NodeManagementHomeFragment home, int position) {
        // Pages are looked up by the tag "f" + position.
        return (NodeListFragment) home.getChildFragmentManager().findFragmentByTag("f" + position);
    }

    private static RecyclerView list(NodeManagementHomeFragment home, int position, int id) {
        return page(home, position).rootView.findViewById(id);
    }

    private static View row(RecyclerView list, int position) {
        // Only rows that are laid out have a view holder; for a position off screen the lookup
        // returns null and this call throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
