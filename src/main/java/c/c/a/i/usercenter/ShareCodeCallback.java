/*
 * Runs when the user confirms the redeem dialog. It trims the entered code, shows the main
 * activity's loading overlay, and posts the code with the current user id to a verify endpoint.
 * The reply comes back through a Handler on the calling thread's looper. That handler hides the
 * overlay, then either reloads user data through the fragment or toasts the server's message.
 */
package c.c.a.i.usercenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.network.ping.UserInfo;
import app.support.DialogCallback;
import app.util.AppHelper;

import com.dorrimex.android.view.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareCodeCallback extends DialogCallback {
    public final UserCenterFragment fragment;
    public ShareCodeCallback(UserCenterFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onConfirm(String obj) {
        Log.e("callBack: ", String.valueOf(obj));
        // String.valueOf turns a null entry into the text "null" rather than throwing.
        final String code = String.valueOf(obj).trim();
        ((MainActivity) fragment.getActivity()).loadingHelper.show(null);
        final String userId = UserInfo.current.userId;
        Handler handler = new Handler(Looper.myLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                ((MainActivity) fragment.getActivity()).loadingHelper.dismiss();
                // A what value of 1 means success; reloading user data lets the screen pick up the
                // updated account state.
                if (msg.what == 1) {
                    try {
                        fragment.syncSubscriptions();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // Any other code is expected to carry a JSON body with a "message" field;
                        // a toast duration of 1 equals Toast.LENGTH_LONG. A body that cannot be
                        // parsed is only logged.
                        JSONObject jSONObject = new JSONObject(msg.obj.toString());
                        AppHelper.showToast(fragment.getActivity(), jSONObject.getString("message"), 1);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
                return true;
            }
        });
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("key", "Ntfk03xVGfbmYuWayVW83w==");
            jSONObject.put("uid", userId);
            jSONObject.put("code", code);
            jSONObject.put("platform_id", "YOUR_PLATFORM_ID");
            AppHelper.sendRequest("https://api.service.example/v2/user/verify_share_code", jSONObject.toString(), "POST", handler);
        } catch (Exception e3) {
            Log.e("error", e3.toString());
        }
    }
}
