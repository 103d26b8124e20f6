/*
 * Runs the main screen, whose bottom bar switches between the connect view and two fragments added
 * on first use by FragmentNavigator. Connecting starts ProxyService, binds it through
 * GreenChannelConnection and hands the chosen node's JSON to setUpstream once the binder is ready.
 * The service reports back through onStatusChanged, onDisconnected and onBinderDied, which update
 * the static serviceState and redraw with showState. Launchers registered in onCreate route node
 * picks, QR scans, VPN consent, camera permission and the record screen to their callbacks.
 * Rewarded ads lead to requestVipTime, while refreshVipStatus fetches the user again and then the
 * node list.
 */
package com.dorrimex.android.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorrimex.android.R;
import com.dorrimex.android.utils.ProxyService;
import com.dorrimex.android.view.NodeEvaluationActivity.NodeEvaluationActivity;
import com.dorrimex.android.view.NodeList.NodeManagementActivity;
import com.dorrimex.android.view.recordActivity.RecordActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;

import app.ads.admob.BannerAdLoader;
import app.ads.admob.RewardedVideoAdManager;
import app.base.BaseActivity;
import app.billing.GooglePayManager;
import app.network.ping.NodeManager;
import app.network.ping.UserInfo;
import app.service.GreenChannelConnection;
import app.subs.SubsFragment;
import app.support.DialogCallback;
import app.support.PrefsHelper;
import app.ui.binding.LayoutBindingB;
import app.ui.callback.AddTimeButtonListener;
import app.ui.callback.AddVipTimeHandler;
import app.ui.callback.CameraPermissionCallback;
import app.ui.callback.GoogleSdkDialogListener;
import app.ui.callback.NodeListResultCallback;
import app.ui.callback.VpnPermissionResultCallback;
import app.ui.callback.MenuClickListener;
import app.ui.callback.NodeListHandler;
import app.ui.callback.QrScanResultCallback;
import app.ui.callback.ScanChoiceClickListener;
import app.ui.callback.SwitchListener;
import app.ui.dialog.LoadingDialogHelper;
import app.util.AppHelper;
import c.c.a.i.usercenter.UserCenterFragment;
import greenchannel.aidl.GreenChannelService;

/**
 * The main screen: the connect tab, and the subscription and user-centre tabs. It connects the
 * chosen node through ProxyService, returns picked nodes, adds VIP time for rewarded ads, scans
 * QR codes and holds the billing manager.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, GreenChannelConnection.ServiceCallback {
    /**
     * These tags name the fragments in their transactions and pick the tab in
     * FragmentNavigator.show, where null means the connect view.
     */
    public static final String SUBS_TAG = "SubsFragment", USER_CENTER_TAG = "UserCenterFragment";

    /**
     * Replaced by each new instance in onCreate.
     */
    public static MainActivity instance;
    /** Opens ScanQRCodeActivity; the content comes back to QrScanResultCallback. */
    public static ActivityResultLauncher<Intent> scanLauncher;
    /** Opens NodeManagementActivity; a picked node comes back to NodeListResultCallback. */
    public static ActivityResultLauncher<Intent> nodeListLauncher;
    /** The service state (ProxyService.STOPPED, CONNECTING or CONNECTED), handed to the node list as proxyState. */
    public static int serviceState = ProxyService.STOPPED;
    /**
     * addTime checks its rewardedAd to choose between showing an ad now and offering to load one.
     */
    public static RewardedVideoAdManager rewardedAdManager;
    /** Set when a purchase went through while no screen waited for it; the VIP state is fetched on resume. */
    public static boolean pendingVipRefresh;

    public LayoutBindingB binding;
    public FragmentNavigator fragmentNavigator;
    public LoadingDialogHelper loadingHelper;
    public ActivityResultLauncher<String> cameraPermissionLauncher;
    public ActivityResultLauncher<Intent> vpnPermissionLauncher;
    public ActivityResultLauncher<Intent> recordLauncher;
    /**
     * One connection serves the activity's whole life. connect reuses its service when already
     * bound, and disconnect and onDestroy release it.
     */
    public final GreenChannelConnection connection = new GreenChannelConnection(false);
    public TextView nodeName, connectState, expireTime;
    public Button connectButton;
    /** Index of the current node in NodeManager.nodes. */
    public int nodeIndex;
    /** The last rewarded-ad answer: 1 reward earned, 2 no ad to show. */
    public int vipMode;
    /** Rewarded "add time" views left today. */
    public int adCount;
    /** Report values: uid, user_ip, user_country, user_city, proxy, net_type, operator, device_model, system_version. */
    public String appId, userIp, userCountry, userCity, sysParam1, sysParam2, sysParam3, sysParam4, sysParam5;

    /**
     * Shows one tab: the connect view (tag null) or the fragment under its tag, hiding the other.
     * The fragments read the manager to see whether they are hidden.
     */
    public class FragmentNavigator {
        public final FragmentManager fragmentManager;

        public FragmentNavigator(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        /**
         * Walks both tags: it adds the requested fragment the first time, shows it later, and
         * hides every other one. Example: show(SUBS_TAG) on first use hides the user centre if
         * present and adds a new SubsFragment; show(null) hides both.
         */
        public void show(String tag) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (String t : new String[]{SUBS_TAG, USER_CENTER_TAG}) {
                Fragment fragment = fragmentManager.findFragmentByTag(t);
                if (!t.equals(tag)) {
                    if (fragment != null) transaction.hide(fragment);
                } else if (fragment == null) {
                    transaction.add(R.id.fragment_container, SUBS_TAG.equals(t) ? new SubsFragment() : new UserCenterFragment(), t);
                } else {
                    transaction.show(fragment);
                }
            }
            // commitNow applies the hide and show at once, so the fragments' hidden state is
            // already current when the views below switch.
            transaction.commitNow();
            // The connect view and the fragment container are mutually exclusive. The icon
            // highlight follows the same tag.
            binding.contentLayout.setVisibility(tag == null ? View.VISIBLE : View.GONE);
            binding.frameLayoutD.setVisibility(tag == null ? View.GONE : View.VISIBLE);
            binding.imageViewE.setSelected(tag == null);
            binding.imageViewF.setSelected(SUBS_TAG.equals(tag));
            binding.imageViewG.setSelected(USER_CENTER_TAG.equals(tag));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        View root = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        binding = new LayoutBindingB((RelativeLayout) root, root.findViewById(R.id.body), root.findViewById(R.id.connect_view),
                root.findViewById(R.id.container_banner), root.findViewById(R.id.fragment_container),
                root.findViewById(R.id.home_tab), root.findViewById(R.id.home_tab_icon), root.findViewById(R.id.subs_tab),
                root.findViewById(R.id.subs_tab_icon), root.findViewById(R.id.user_tab), root.findViewById(R.id.user_tab_icon));
        setContentView(root);
        nodeName = findViewById(R.id.node_name);
        connectState = findViewById(R.id.connect_state);
        expireTime = findViewById(R.id.expire_time);
        connectButton = findViewById(R.id.connect);

        loadingHelper = new LoadingDialogHelper(this);
        fragmentNavigator = new FragmentNavigator(getSupportFragmentManager());
        // Launchers must be registered before the activity is started, which is why all of them
        // are set up here in onCreate.
        scanLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new QrScanResultCallback(this));
        nodeListLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new NodeListResultCallback(this));
        vpnPermissionLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new VpnPermissionResultCallback(this));
        // Only RESULT_OK from the record screen switches to the subscription tab. Any other result
        // leaves the current tab.
        recordLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) openSubscribePage();
        });
        cameraPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new CameraPermissionCallback(this));

        binding.imageViewE.setOnClickListener(this);
        binding.imageViewF.setOnClickListener(this);
        binding.imageViewG.setOnClickListener(this);
        connectButton.setOnClickListener(this);
        findViewById(R.id.node_select).setOnClickListener(this);
        findViewById(R.id.menu).setOnClickListener(new MenuClickListener(this));
        findViewById(R.id.scan).setOnClickListener(new ScanChoiceClickListener(this));
        findViewById(R.id.add_time_btn).setOnClickListener(new AddTimeButtonListener(this));

        // Billing readiness goes to SubsFragment.subscribed through SwitchListener.
        new GooglePayManager(this, new SwitchListener(this), null);
        // Handles the ad manager's answer: 1 (reward earned) asks the server for VIP time, and any
        // other value offers the subscription instead.
        rewardedAdManager = new RewardedVideoAdManager(this, new DialogCallback() {
            @Override
            public void onSelected(int selected) {
                vipMode = selected;
                if (selected == 1) {
                    requestVipTime();
                } else {
                    // No ad to show: offer the subscription instead.
                    AppHelper.showAlertDialog(MainActivity.this, getString(R.string.common_tip), getString(R.string.ad_not_ready),
                            getString(R.string.add_time_cancel), getString(R.string.add_time_vip), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel only closes the dialog. The other button goes to
                                    // GoogleSdkDialogListener.
                                    dialog.dismiss();
                                }
                            }, new GoogleSdkDialogListener(MainActivity.this), false);
                }
            }
        });
        new BannerAdLoader(this);

        // Loaded once here from preferences. The add-time flow works with this copy.
        adCount = PrefsHelper.getAdCount(this);
        // Starts on the connect view, then shows the current node and the service state.
        fragmentNavigator.show(null);
        refreshNodeList();
        showState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The report values are read again from preferences on every resume rather than once.
        AppHelper.collectDeviceInfo(getApplicationContext());
        appId = UserInfo.current == null ? "" : UserInfo.current.userId;
        userIp = PrefsHelper.getStringPref(this, "user_ip", "");
        userCountry = PrefsHelper.getStringPref(this, "user_country", "");
        userCity = PrefsHelper.getStringPref(this, "user_city", "");
        // Takes "0" when no proxy state has been saved.
        sysParam1 = PrefsHelper.getProxyState(this, "0");
        sysParam2 = PrefsHelper.getPrefString(this, "nettype", "");
        sysParam3 = PrefsHelper.getPrefString(this, "operator", "");
        sysParam4 = PrefsHelper.getPrefString(this, "device_models", "");
        sysParam5 = PrefsHelper.getPrefString(this, "systemversion", "");
        refreshUserInfo();
        // The flag is cleared before the refresh, so one purchase causes one refresh.
        if (pendingVipRefresh) {
            pendingVipRefresh = false;
            refreshVipStatus();
        }
    }

    @Override
    public void onDestroy() {
        connection.disconnect(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_tab_icon:
                navigateToMain();
                break;
            case R.id.subs_tab_icon:
                openSubscribePage();
                break;
            case R.id.user_tab_icon:
                fragmentNavigator.show(USER_CENTER_TAG);
                break;
            case R.id.node_select:
                // Hands over the current index and service state. A pick comes back through
                // NodeListResultCallback.
                nodeListLauncher.launch(NodeManagementActivity.createIntent(this, nodeIndex, serviceState));
                break;
            case R.id.connect:
                // Any state other than STOPPED, connecting included, makes this button disconnect,
                // which matches the label set in showState.
                if (serviceState != ProxyService.STOPPED) {
                    disconnect();
                } else if (!AppHelper.isVpnPermissionGranted(this)) {
                    // The system asks for consent; an OK comes back to onActivityResultOk.
                    vpnPermissionLauncher.launch(VpnService.prepare(getApplicationContext()));
                } else {
                    connect();
                }
                break;
        }
    }

    public void navigateToMain() {
        fragmentNavigator.show(null);
    }

    public void openSubscribePage() {
        fragmentNavigator.show(SUBS_TAG);
    }

    /** The menu: the user centre, or the purchase records (whose "subscribe" opens the plans). */
    public void openMenu() {
        // Item 0 opens the user centre, and any other item opens the purchase records.
        new AlertDialog.Builder(this).setItems(R.array.main_menu_items, (dialog, which) -> {
            if (which == 0) {
                fragmentNavigator.show(USER_CENTER_TAG);
            } else {
                recordLauncher.launch(new Intent(this, RecordActivity.class));
            }
        }).show();
    }

    /** VPN consent given: connect. */
    public void onActivityResultOk() {
        connect();
    }

    /** A node was picked (NodeManager.selectedNodeId): show it, and hand it to the service while connected. */
    public void reloadData() {
        // Refreshing first moves nodeIndex to the newly selected node before connect hands it to
        // the service.
        refreshNodeList();
        if (serviceState != ProxyService.STOPPED) {
            connect();
        }
    }

    /** Shows the current node (NodeManager.selectedNodeId; the first node when it is not in the list). */
    public void refreshNodeList() {
        // The loop does not break, so the last match wins. Example: ids [5, 7, 9] with 7 selected
        // gives index 1; with 42 selected the index stays 0 and selectedNodeId becomes 5.
        nodeIndex = 0;
        for (int i = 0; i < NodeManager.nodes.size(); i++) {
            if (NodeManager.nodes.get(i).nodeId == NodeManager.selectedNodeId) {
                nodeIndex = i;
            }
        }
        // With an empty list, nodeIndex stays 0 and the shown name is left as it was.
        if (!NodeManager.nodes.isEmpty()) {
            NodeManager.selectedNodeId = NodeManager.nodes.get(nodeIndex).nodeId;
            nodeName.setText(NodeManager.nodes.get(nodeIndex).name);
        }
    }

    /** Starts the service and binds it; onServiceReady hands the node over. */
    public void connect() {
        // Without nodes there is nothing to hand over, so the service is not started.
        if (NodeManager.nodes.isEmpty()) {
            return;
        }
        // The service is started before the node goes over, either at once to an already bound
        // service or through onServiceReady after binding.
        AppHelper.startVpnService(this);
        if (connection.service != null) {
            onServiceReady(connection.service);
        } else {
            connection.connect(this, this);
        }
    }

    public void disconnect() {
        // Unbinds, stops the service, then resets the state here without waiting for a status
        // message.
        connection.disconnect(this);
        stopService(new Intent(this, ProxyService.class));
        onDisconnected();
    }

    /** The chosen node as the node list gave it (host and ip still encrypted). */
    public static String nodeConfig(NodeManager node) {
        // Free nodes are searched before VIP nodes, and the first entry whose id matches is
        // returned. Entries without an id read as -1.
        ArrayList<JSONObject> all = new ArrayList<>(NodeManager.freeNodes);
        all.addAll(NodeManager.vipNodes);
        for (JSONObject obj : all) {
            if (obj.optInt("id", -1) == node.nodeId) {
                return obj.toString();
            }
        }
        try {
            // Used when no listed JSON has the id. Only host, ip and port are sent, and "{}" is
            // returned if building fails.
            return new JSONObject().put("host", node.host).put("ip", node.ip).put("port", node.port).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    @Override
    public void onServiceReady(GreenChannelService service) {
        // The binder may be null, and an empty list would make the index lookup throw.
        if (service == null || NodeManager.nodes.isEmpty()) {
            return;
        }
        try {
            // nodeIndex comes from refreshNodeList. A failed remote call is only logged.
            service.setUpstream(nodeConfig(NodeManager.nodes.get(nodeIndex)));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProxyResult(String originUrl, boolean success, long delay, String errorMsg) {
        Log.i("MainActivity", "proxy test " + originUrl + " " + success + " " + delay + "ms " + errorMsg);
    }

    /** The service's state messages; a new connection opens the rating screen for its node. */
    @Override
    public void onStatusChanged(int status, String errorMsg) {
        // Computed before serviceState is overwritten, so it is true only on the move into
        // CONNECTED. A repeated CONNECTED message does not reopen the rating screen.
        boolean connected = status == ProxyService.CONNECTED && serviceState != ProxyService.CONNECTED;
        serviceState = status;
        showState();
        // A toast appears only when the service stops with a non-empty message.
        if (status == ProxyService.STOPPED && errorMsg != null && !errorMsg.isEmpty()) {
            AppHelper.showToast(this, errorMsg, 1);
        }
        if (connected) {
            // The rating screen gets the node's index in the list, not its id.
            startActivity(new Intent(this, NodeEvaluationActivity.class).putExtra("tag", nodeIndex));
        }
    }

    @Override
    public void onDisconnected() {
        // Shared by disconnect and onBinderDied, so every way of losing the service ends in the
        // same state.
        serviceState = ProxyService.STOPPED;
        showState();
    }

    @Override
    public void onBinderDied() {
        onDisconnected();
    }

    public void showState() {
        // Both arrays are indexed by serviceState, so its values must be 0, 1 and 2 in the order
        // stopped, connecting, connected. Each colour is a full ARGB value.
        int[] texts = {R.string.main_state_stopped, R.string.main_state_connecting, R.string.main_state_connected};
        int[] colors = {0xFF757575, 0xFFFF9800, 0xFF2E7D32};
        connectState.setText(texts[serviceState]);
        connectState.setTextColor(colors[serviceState]);
        connectButton.setText(serviceState == ProxyService.STOPPED ? R.string.main_connect : R.string.main_disconnect);
    }

    /** Shows a loaded rewarded ad, or asks whether to load one and show it when it arrives. */
    public void addTime() {
        // With an ad already loaded it is shown directly. Otherwise the dialog's watch button
        // starts a load.
        if (rewardedAdManager.rewardedAd != null) {
            rewardedAdManager.showAd();
        } else {
            AppHelper.showAlertDialog(this, null, getString(R.string.ad_request_text), null, getString(R.string.ad_reward_watch), null,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            rewardedAdManager.loadAd(true, true);
                        }
                    }, false);
        }
    }

    /** An earned reward becomes VIP time; the reply goes to AddVipTimeHandler. */
    public void requestVipTime() {
        // UserInfo.current must be set here. Only JSONException is caught.
        loadingHelper.show(null);
        try {
            JSONObject body = new JSONObject();
            // The same key literal as LoadingActivity.KEY.
            body.put("key", "Ntfk03xVGfbmYuWayVW83w==");
            body.put("uid", UserInfo.current.userId);
            body.put("uuid", UserInfo.current.uuid);
            body.put("package_id", "com.dorrimex.android");
            // The reply is handled on this thread's looper by AddVipTimeHandler, which gets the
            // request's start time.
            AppHelper.sendRequest("https://api.backend.example/v2/user/add_vip_time", body.toString(), "POST",
                    new Handler(Looper.myLooper(), new AddVipTimeHandler(this, new Date().getTime())));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void refreshUserInfo() {
        // With no user loaded, the previous expiry text stays.
        if (UserInfo.current != null) {
            expireTime.setText(getString(R.string.main_expire, UserInfo.current.getExpiryText(true)));
        }
    }

    /** After a purchase or a restore: fetches the user again and shows it, then the node list (NodeListHandler). */
    public void refreshVipStatus() {
        loadingHelper.show(null);
        // Logs in again with the user id and uuid and no e-mail or password, so UserInfo.current
        // must be set.
        AppHelper.userLogin("Ntfk03xVGfbmYuWayVW83w==", UserInfo.current.userId, null, null, UserInfo.current.uuid,
                new Handler(Looper.myLooper(), new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        // Only what == 1 updates the user. Whatever the answer, the node list is
                        // fetched next.
                        if (msg.what == 1) {
                            UserInfo.parseUserData(msg.obj.toString());
                            refreshUserInfo();
                            Fragment userCenter = fragmentNavigator.fragmentManager.findFragmentByTag(USER_CENTER_TAG);
                            // Updated only when the user centre exists and has a view, since it
                            // may never have been opened.
                            if (userCenter != null && userCenter.getView() != null) ((UserCenterFragment) userCenter).updateUserInfo(false);
                        }
                        AppHelper.fetchNodeList("Ntfk03xVGfbmYuWayVW83w==",
                                new Handler(Looper.myLooper(), new NodeListHandler(MainActivity.this, new Date().getTime())));
                        return true;
                    }
                }));
    }
}
