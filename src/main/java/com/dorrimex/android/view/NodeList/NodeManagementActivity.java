/*
 * Hosts the node-management screens and returns the chosen node index to the caller. createIntent
 * packs that index under "tag". onCreate closes at once when NodeManager.nodes is empty; otherwise
 * it records the index and that node's nodeId and registers paymentLauncher. onClick and
 * finishWithResult send the index back under "tag" with RESULT_OK. onStart builds an AdMobLoader
 * whenever the static AdMobLoader.loadedAd, shared with NodeGroupFragment, is null.
 */
package com.dorrimex.android.view.NodeList;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import app.ads.admob.AdMobLoader;
import app.analytics.FirebaseEventLogger;
import app.billing.pay.BillingUtils;
import app.billing.GooglePayManager;
import app.base.BaseActivity;
import app.network.ping.NodeManager;
import app.node.list.PaymentResultCallback;
import app.node.list.PayStatusCallback;
import app.node.list.ResultFinisher;

import com.dorrimex.android.R;

public class NodeManagementActivity extends BaseActivity implements View.OnClickListener {


    public static boolean initialized;
    /**
     * Index into NodeManager.nodes taken from the "tag" extra; finishWithResult returns it and
     * uses it to name the logged node.
     */
    public int selectedTag = 0;
    public androidx.activity.result.ActivityResultLauncher<Intent> paymentLauncher;


    public static Intent createIntent(Context context, int param, int proxyState) {
        Intent intent = new Intent(context, NodeManagementActivity.class);
        intent.putExtra("tag", param);
        intent.putExtra("proxyState", proxyState);
        return intent;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_node_management);

        // 获取 SharedPreferences 实例
        SharedPreferences prefs = getSharedPreferences("Local_records", Context.MODE_PRIVATE);
        String nettype = prefs.getString("nettype", "");
        String operator = prefs.getString("operator", "");
        String deviceModel = prefs.getString("device_models", "");
        String systemVersion = prefs.getString("systemversion", "");


        new GooglePayManager(this, new PayStatusCallback(this), new ResultFinisher(this));
        // Finishing here comes before nodes.get(index), so an empty node list never reaches that
        // lookup.
        if (NodeManager.nodes.size() < 1) {
            finish();
            return;
        }
        int index = getIntent().getIntExtra("tag",0);
        selectedTag = index;
        // With tag 2 and five nodes, selectedTag is 2 and selectedNodeId becomes the third node's
        // nodeId.
        NodeManager.selectedNodeId = NodeManager.nodes.get(index).nodeId;
        getIntent().getIntExtra("proxyState", 0);
        // registerForActivityResult must run before the activity reaches STARTED, which onCreate
        // satisfies; on the empty-list path it is never registered.
        paymentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PaymentResultCallback(this));
    }

    public final void finishWithResult(boolean flag) {
        BillingUtils.release();
        BillingUtils.reset();
        for (int i = 0; i < NodeManager.nodes.size(); i++) {
            int nodeId = NodeManager.nodes.get(i).nodeId;
        }
        if (flag) {
            // Only a call with flag true logs the node's name, and onClick always passes true.
            FirebaseEventLogger.instance.logNodeSelect(NodeManager.nodes.get(selectedTag).name);
        }
        Intent intent = new Intent();
        intent.putExtra("tag", selectedTag);
        // -1 is Activity.RESULT_OK; the caller reads the index back from the "tag" extra.
        setResult(-1, intent);
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        // NodeGroupFragment.onDestroy clears loadedAd, so returning to this activity afterwards
        // constructs a new AdMobLoader.
        if (AdMobLoader.loadedAd == null) {
            new AdMobLoader(this);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment);
        if (fragment == null) {
            return false;
        }
        // Up navigation goes through the NavController of the fragment R.id.fragment; without that
        // fragment the call reports it was not handled.
        NavController navController = NavHostFragment.findNavController(fragment);
        return navController.navigateUp();
    }

    @Override
    public void onClick(View view) {
        // The RadioButton R.id.rd is looked up inside the clicked view and checked if it is not
        // already. The activity then finishes with the index set in onCreate.
        RadioButton radioButton = view.findViewById(R.id.rd);
        if (!radioButton.isChecked()) {
            radioButton.setChecked(true);
        }
        finishWithResult(true);
    }
}
