/*
 * Handles the purchases result of a billing query. It stores the purchase list in
 * GooglePayManager. For the "subs" type it also rebuilds GooglePayManager's SKU detail list in
 * RADAR_PERIODS order and then signals the owning ConsumeCallback's source callback with true.
 */
package app.billing;

import android.util.Log;

import app.support.DialogCallback;
import app.util.DeviceIdUtil;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

public class SubsGoodsCallback extends DialogCallback {
    public final GooglePayManager.ConsumeCallback fragment;
    public final String type;
    public final List skus;
    public SubsGoodsCallback(GooglePayManager.ConsumeCallback fragment, String type,List skus) {
        this.fragment = fragment;
        this.type = type;
        this.skus = skus;
    }

    @Override
    public void onPurchases(List<Purchase> purchaseList) {
        // A null list keeps the previously stored purchases, so the log below prints the earlier
        // value.
        if (purchaseList != null) {
            GooglePayManager.purchaseList = purchaseList;
        }
        Log.e(
                "SubsFragment-GetSubsGoodsInfo",
                "已订阅的商品1：" + GooglePayManager.purchaseList.toString()
        );
        if (this.type.equals("subs")) {
            // This is a reference comparison: the rebuild is skipped when skus is the very list
            // already stored, because clearing it first would empty the source. It is also skipped
            // for an empty skus, so the existing details are kept.
            if (GooglePayManager.skuDetailsList != skus && skus.size() > 0) {
                //将当前商品详情赋值给商品详情数据
                GooglePayManager.skuDetailsList.clear();
                // The outer loop over RADAR_PERIODS fixes the output order, and for each period
                // only the first matching SKU is added. Periods with no match are omitted, and
                // SKUs matching no period are dropped; e.g. periods [A, B] with skus [B, A, C]
                // give [A, B].
                for (int v = 0; v < DeviceIdUtil.RADAR_PERIODS.length; v++) {
                    for (int i = 0; i < skus.size(); i++) {
                        SkuDetails skuDetails = (SkuDetails) skus.get(i);
                        if (skuDetails.getSku().equals(DeviceIdUtil.RADAR_PERIODS[v])) {
                            GooglePayManager.skuDetailsList.add(skuDetails);
                            break;
                        }
                    }

                }
            }
            // Signalled for every "subs" result, even when the detail list was left unchanged.
            DialogCallback callback = fragment.outer.sourceCallback;
            if (callback != null) {
                callback.onResult(true);
            }
        }

        Log.e(
                "SubsFragment-GetSubsGoodsInfo",
                "subs商品详情数据:" + GooglePayManager.skuDetailsList.toString()
        );
    }



}
