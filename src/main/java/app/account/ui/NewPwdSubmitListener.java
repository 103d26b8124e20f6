/*
 * Submit button for the new-password page. It reads the typed password, notes the start time, and
 * calls AppHelper.changePassword in mode 2 with a handler on the current looper. On success (what
 * 1) the handler stores the password, shows a success toast, finishes the activity when
 * notFromLoginPage is false, and goes back to the login page. On failure it toasts the server's
 * "message". Both outcomes then report the "/v2/user/password" call, using the uid picked at click
 * time and the device fields cached on the fragment.
 */
package app.account.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.dorrimex.android.R;
import com.dorrimex.android.view.login.NewPwdFragment;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.PrefsHelper;
import app.network.ping.UserInfo;
import app.common.AppUtils;
import androidx.navigation.NavOptions;
import app.util.AppHelper;

public class NewPwdSubmitListener implements View.OnClickListener {

    public final NewPwdFragment fragment;

    public NewPwdSubmitListener(NewPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Clicks that come too fast are dropped before any request is sent.
        if (!AppHelper.isClickAllowed()) return;

        // Read once per click; the handler saves this captured value, not text typed after
        // submitting.
        String password = AppUtils.getTextValue(fragment.viewHolder.passwordInput);
        // Held in a final local so the anonymous handler can compute the elapsed time when the
        // reply arrives.
        final long startTime = AppUtils.nowMillis();

        // With no current user, the stored device uid goes, as on the reset page.
        final String uid = UserInfo.current != null ? UserInfo.current.userId : PrefsHelper.getDeviceUid(fragment.getActivity(), null);
        // Mode 2 is used here, while the registration flow in VerifyCodeCallback passes 1 with the
        // same first argument.
        AppHelper.changePassword("Ntqe79pRPbirWmZlvMN98a==", uid, password, 2,
                new Handler(Looper.myLooper(), new Handler.Callback() {
                    @Override
                    public boolean handleMessage(@NonNull Message msg) {

                        String res = "";
                        if (msg.what == 1) {
                            // Passes null for the account name, with the new password.
                            PrefsHelper.saveLoginCredentials(fragment.getActivity(), null, password);
                            AppHelper.showToast(fragment.getActivity(), fragment.getString(R.string.pwd_update_success), Toast.LENGTH_LONG);
                            // The activity is finished only when the page was not opened from
                            // login; navigation still follows on both paths.
                            if (!fragment.notFromLoginPage) {
                                fragment.getActivity().finish();
                            }
                            NavController controller = NavHostFragment.findNavController(fragment.getParentFragment());

                            // popUpTo loginFragment with inclusive true removes any earlier login
                            // entry, so exactly one login page is left after this.
                            controller.navigate(R.id.loginFragment, null,
                                    new NavOptions.Builder().setPopUpTo(
                                    R.id.loginFragment, true).setEnterAnim(
                                    R.anim.slide_left_in).setExitAnim(R.anim.slide_right_out).build());
                        } else {
                            // A body that is not JSON or has no "message" key is only printed; no
                            // toast is shown.
                            try {
                                JSONObject errorJ = new JSONObject(msg.obj.toString());
                                AppHelper.showToast(fragment.getActivity(), errorJ.getString("message"), Toast.LENGTH_LONG);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        long endTime3 = AppUtils.nowMillis();
                        long mqttcosttime = endTime3 - startTime;
                        AppUtils.logTiming(AppUtils.timingHeader("handleMessage:c: ", endTime3, "--------------c2----").append(startTime), "-----------------a---+", mqttcosttime, "connected");

                        // Result codes: 0 gives "2", 1 gives "1", and any other code gives an
                        // empty string.
                        if (msg.what == 0) {
                            res = "2";
                        } else if (msg.what == 1) {
                            res = "1";
                        } else {
                            res = "";
                        }

                        AppHelper.collectDeviceInfo(fragment.getActivity().getApplicationContext());

                        UserInfo current = UserInfo.current;
                        // With no current user the session id falls back to an empty string, so
                        // reporting still works after a reset done without logging in.
                        String sessionId = current != null ? current.uuid : "";
                        // Reuses the uid chosen at click time, so the report names the same
                        // account the request was sent for.
                        String userId = uid;

                        // Device and network details come from fields cached on the fragment, not
                        // from preferences as in the login callback.
                        AppHelper.reportRequestInterface(fragment.getString(R.string.versionName), userId, sessionId, fragment.userIp, fragment.userCountry, fragment.userCity, "/v2/user/password",
                                res, AppUtils.formatElapsed("", mqttcosttime), fragment.proxyState, "1", fragment.netType, fragment.operator,
                                fragment.deviceModel, fragment.systemVersion, "android", "", new Handler(Looper.myLooper(), new Handler.Callback() {
                                    @Override
                                    public boolean handleMessage(@NonNull Message handleMessage) {
                                        AppUtils.logMessage("handleMessage: ", handleMessage, "getreportinterface");
                                        return false;
                                    }
                                }));
                        // Returning true marks the reply as handled.
                        return true;
                    }
                }));
    }
}
