/*
 * Restores subscriptions from a billing purchase query: on the UI thread the result replaces
 * GooglePayManager.purchaseList and each unacknowledged purchase is sent to the server for
 * verification. Acknowledged purchases are only counted, and if all are acknowledged, or there are
 * none, the user is told nothing was restored. Each reply acknowledges the purchase on success and
 * adds to the fragment's shared count. The last purchase's reply shows the outcome, and every
 * reply is reported with its latency.
 */
package app.subs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.dorrimex.android.R;
import com.dorrimex.android.view.MainActivity;
import com.dorrimex.android.view.subs.SubsHomeFragment;

import app.analytics.FirebaseEventLogger;
import app.billing.GooglePayManager;
import app.network.ping.UserInfo;
import app.support.DialogCallback;
import app.support.PrefsHelper;
import app.util.AppHelper;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseRestoreListener extends DialogCallback {
    public final SubsHomeFragment fragment;

    public PurchaseRestoreListener(SubsHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPurchases(List<Purchase> purchases) {
        // Runs on the UI thread because it touches the loader, toasts and fragment, and so each
        // Handler below binds to the main looper.
        fragment.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GooglePayManager.purchaseList.clear();
                // A null result leaves the list empty, which leads to the nothing-to-restore
                // toast.
                if(purchases != null) GooglePayManager.purchaseList = purchases;
                Log.e("已订阅的商品4 ", GooglePayManager.purchaseList.toString());
                int purchasedNumber = GooglePayManager.purchaseList.size();

                if(purchasedNumber < 1) {
                    // No verification reply will come, so the loader shown by RestoreAction must
                    // be closed here.
                    fragment.loader.dismiss();
                    AppHelper.showToast(
                        fragment.activity,
                        fragment.getString(R.string.restore_nothing),
                        Toast.LENGTH_LONG
                    );
                    return;
                }

                int acknowledgedNumber = 0;
                // Reset so successes from an earlier restore do not affect this one's final toast.
                fragment.count = 0;
                for (Purchase purchase : GooglePayManager.purchaseList) {
                    // purchases still left after this one; the last response shows the result
                    int remaining = --purchasedNumber;
                    try {
                        // A parse failure or a missing acknowledged key throws and skips this
                        // purchase without counting it.
                        JSONObject obj = new JSONObject(purchase.getOriginalJson());

                        if(!obj.getBoolean("acknowledged")) {
                            fragment.loader.show(fragment.getString(R.string.vip_create_ording));
                            FirebaseEventLogger.instance.logButtonEvent(FirebaseEventLogger.sequence[16]);
                            Log.e("------------", "restore: ");
                            long requestTime = new Date().getTime();

                            // Each handler captures its own purchase, remaining value and request
                            // time.
                            Handler hL = new Handler(Looper.myLooper(), new Handler.Callback() {
                                @Override
                                public boolean handleMessage(Message msg) {
                                    JSONObject obj;
                                    try {
                                        obj = new JSONObject(msg.obj.toString());
                                        if(msg.what == 1){
                                            // A missing or null status counts as success; only an
                                            // explicit false, as in {"status":false}, skips
                                            // acknowledgement and leaves count unchanged.
                                            Boolean status = obj.isNull("status") || obj.getBoolean("status");

                                            if(status) {
                                                GooglePayManager.billingClient.acknowledgePurchase(purchase.getPurchaseToken());
                                                ((MainActivity)fragment.getActivity()).refreshVipStatus();
                                                fragment.count += 1;
                                            }
                                            // Only the reply for the purchase given remaining 0
                                            // ends the restore: with three purchases they get 2, 1
                                            // and 0, so the third reply closes the loader and
                                            // shows success if count is above zero, else
                                            // nothing-restored.
                                            if(remaining <= 0) {
                                                fragment.loader.dismiss();
                                                AppHelper.showToast(
                                                    fragment.activity,
                                                    fragment.count > 0 ? fragment.getString(R.string.restore_success) : fragment.getString(R.string.restore_nothing),
                                                    Toast.LENGTH_LONG
                                                );
                                            }
                                        }else {
                                            // Any reply code other than 1 counts as failure and
                                            // closes the loader at once, even if other purchases
                                            // are still pending.
                                            fragment.loader.dismiss();
                                            AppHelper.showToast(fragment.activity, fragment.getString(R.string.restore_fail), Toast.LENGTH_LONG);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    long f = new Date().getTime();
                                    // Latency in milliseconds, e.g. 1500 if the request left at
                                    // 1000 and the reply came at 2500.
                                    long t = f - requestTime;
                                    Log.e("handleMessage:c: " + f + "--------------c2----" + requestTime + "-----------------a---+" + t, "connected");
                                    String status = "";

                                    // Code 0 is reported as 2, code 1 as 1, and any other code
                                    // with an empty status.
                                    if (msg.what == 0) {
                                        status = "2"; //失败
                                    } else if (msg.what == 1) {
                                        status = "1"; //成功
                                    }
                                    Context cc = fragment.getActivity().getApplicationContext();
                                    AppHelper.collectDeviceInfo(cc);
                                    String netType = PrefsHelper.getPrefString(fragment.getActivity(), "nettype", "");
                                    String simState = PrefsHelper.getPrefString(fragment.getActivity(), "operator", "");
                                    String deviceModel = PrefsHelper.getPrefString(fragment.getActivity(),"device_models", "");
                                    String systemVersion = PrefsHelper.getPrefString(fragment.getActivity(),"systemversion", "");
                                    String userUuid = UserInfo.current.uuid;
                                    String uid = UserInfo.current.userId;
                                    String conType = PrefsHelper.getProxyState(fragment.getActivity(), "0");
                                    String versionName = fragment.getString(R.string.versionName);
                                    String latency = "" + t;
                                    String platform = "android";
                                    String socksPort = "";

                                    // Reports this verification call with its path, status,
                                    // latency and device details; the reply to the report is only
                                    // logged.
                                    AppHelper.reportRequestInterface(versionName, uid, userUuid, fragment.ip, fragment.country, fragment.city, "/v2/orders/google_subscriptions", status, latency, conType, "1", netType, simState, deviceModel, systemVersion, platform, socksPort, new Handler(Looper.myLooper(), new Handler.Callback() {
                                        @Override
                                        public boolean handleMessage(Message msg) {
                                            Log.e("handleMessage: ", msg + "getreportinterface");
                                            return false;
                                        }
                                    }));
                                    return true;
                                }
                            });
                            // Sends the user's uuid with the purchase's first SKU and token; the
                            // reply arrives as a message on hL.
                            AppHelper.verifyGoogleSubscription(UserInfo.current.uuid, (String) purchase.getSkus().get(0), purchase.getPurchaseToken(), hL);
                        }else {
                            acknowledgedNumber ++;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Only when every purchase was already acknowledged is nothing pending, so the
                // loader closes here; otherwise the last verification reply closes it.
                if(acknowledgedNumber >= GooglePayManager.purchaseList.size()) {
                    fragment.loader.dismiss();
                    AppHelper.showToast(fragment.activity, fragment.getString(R.string.restore_nothing), Toast.LENGTH_LONG);
                }
            }
        });
    }
}
