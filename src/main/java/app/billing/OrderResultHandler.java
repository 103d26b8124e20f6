/*
 * Handles the server's reply to one purchase check sent by PurchaseCallback.onPurchaseSuccess. It
 * closes the loading dialog. On a reply whose status is true, it consumes the purchase, shows
 * success and refreshes the VIP state; a failed request shows a failure toast instead. After
 * either outcome it measures the time elapsed since startTime, gathers device and network
 * preferences, and reports the attempt to the server with an outcome code.
 */
package app.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import app.common.AppUtils;
import app.support.PrefsHelper;
import app.network.ping.UserInfo;
import app.util.AppHelper;

import com.android.billingclient.api.Purchase;
import com.dorrimex.android.R;
import com.dorrimex.android.view.MainActivity;

import org.json.JSONObject;

public class OrderResultHandler implements android.os.Handler.Callback {
    public final GooglePayManager.PurchaseCallback callbackOwner;
    public final Purchase purchase;
    /**
     * Wall-clock time in milliseconds at which the check was sent, used for the elapsed-time
     * report.
     */
    public final long startTime;

    public OrderResultHandler(GooglePayManager.PurchaseCallback callbackOwner, Purchase purchase, long startTime) {
        this.callbackOwner = callbackOwner;
        this.purchase = purchase;
        this.startTime = startTime;
    }

    @Override
    public boolean handleMessage(Message mgs) {
        callbackOwner.manager.loadingHelper.dismiss();
        // Only what 1 is parsed, as a reply body taken from obj; any other value shows the failure
        // toast.
        if (mgs.what == 1) {
            try {
                JSONObject jsonObject = new JSONObject(mgs.obj.toString());
                // A missing or null status counts as false, and in that case no toast is shown at
                // all.
                boolean status = !jsonObject.isNull("status") && jsonObject.getBoolean("status");
                if (status) {
                    GooglePayManager.billingClient.consumePurchase(purchase.getPurchaseToken());
                    AppHelper.showToast(
                            callbackOwner.manager.context, callbackOwner.manager.context.getString(R.string.vip_create_order_success), Toast.LENGTH_LONG);
                    // VIP status is refreshed directly only when the context's class name contains
                    // MainActivity.
                    if (callbackOwner.manager.context.getClass().getName().indexOf("MainActivity") != -1) {
                        ((MainActivity) callbackOwner.manager.context).refreshVipStatus();
                    }
                    if (callbackOwner.manager.resultCallback != null) {
                        callbackOwner.manager.resultCallback.onStart();
                    } else {
                        MainActivity.pendingVipRefresh = true;
                    }
                }
            } catch (Exception e) {
                // Any parse or cast error is swallowed here, and the report below still runs.
                e.printStackTrace();
            }
        } else {
            AppHelper.showToast(callbackOwner.manager.context, callbackOwner.manager.context.getString(R.string.vip_create_order_failed), Toast.LENGTH_LONG);
        }

        long currentTimeMillis = AppUtils.now();
        // Elapsed time since the check was sent; for example, a startTime of 1000 and a now of
        // 3500 give 2500.
        long currentTimeMillis2 = currentTimeMillis - startTime;

        AppUtils.logTiming(AppUtils.buildTimingLog("handleMessage:c: ", currentTimeMillis, "--------------c2----").append(startTime), "-----------------a---+", currentTimeMillis2, "connected");

        // Outcome code for the report: what 0 gives 2, what 1 gives 1, and any other what leaves
        // it empty.
        String str = "";
        if (mgs.what == 0) {
            str = "2";
        } else if (mgs.what == 1) {
            str = "1";
        }
        AppHelper.collectDeviceInfo(this.callbackOwner.manager.context);
        // The four device preferences and the user location are read with empty defaults, and each
        // read casts context to Activity.
        String prefString5 = PrefsHelper.getPrefString((Activity) this.callbackOwner.manager.context, "nettype", "");
        String prefString3 = PrefsHelper.getPrefString((Activity) this.callbackOwner.manager.context, "operator", "");
        String prefString4 = PrefsHelper.getPrefString((Activity) this.callbackOwner.manager.context, "device_models", "");
        String prefString6 = PrefsHelper.getPrefString((Activity) this.callbackOwner.manager.context, "systemversion", "");
        GooglePayManager manager = this.callbackOwner.manager;
        // The location values are stored on the manager, so they stay there after this report.
        manager.userIp = PrefsHelper.getStringPref((Activity) callbackOwner.manager.context, "user_ip", "");
        manager.userCity = PrefsHelper.getStringPref((Activity) callbackOwner.manager.context, "user_city", "");
        manager.userCountry = PrefsHelper.getStringPref((Activity) callbackOwner.manager.context, "user_country", "");
        String proxyState = PrefsHelper.getProxyState((Activity) this.callbackOwner.manager.context, "");
        UserInfo userInfo = UserInfo.current;
        String sb = userInfo.uuid;
        String userId = userInfo.userId;
        String versionName = callbackOwner.manager.context.getString(R.string.versionName);

        String token = "";
        String pay_type = "1";
        // The report names the subscriptions order endpoint, pay type 1 and an empty token. Its
        // reply handler only logs the message and returns false.
        AppHelper.reportRequestInterface(versionName, userId, sb, manager.userIp, manager.userCountry, manager.userCity, "/v2/orders/google_subscriptions", str, AppUtils.formatDuration("", currentTimeMillis2), proxyState, pay_type, prefString5, prefString3, prefString4, prefString6, "android", token, new Handler(Looper.myLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message mgs) {
                AppUtils.logMessage("handleMessage: ", mgs, "getreportinterface");
                return false;
            }
        }));

        // Returning true marks the order reply as handled.
        return true;
    }

}
