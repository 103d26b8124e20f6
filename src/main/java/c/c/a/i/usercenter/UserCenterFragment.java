/*
 * Builds the user center screen. It inflates the layout and checks it into a binding, reads cached
 * network details from preferences, and wires rows to copy, refresh, dialog and activity-launch
 * actions. syncSubscriptions logs in again with the stored ids, feeds the reply into UserInfo,
 * then calls updateUserInfo and updateEmailButtons to redraw. The helper listener and callback
 * classes all call back into these public members and fields. binding lives from onCreateView to
 * onDestroyView; the reply handler checks it for null, but the two update methods need the view to
 * exist.
 */
package c.c.a.i.usercenter;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.analytics.FirebaseEventLogger;
import app.ui.binding.LayoutBindingM;
import app.network.ping.UserInfo;
import app.support.PrefsHelper;
import app.common.AppUtils;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import app.util.AppHelper;
import androidx.fragment.app.Fragment;

import com.dorrimex.android.R;
import com.dorrimex.android.view.AccountActivity;
import com.dorrimex.android.view.MainActivity;
import com.dorrimex.android.view.ShareActivity;
import com.dorrimex.android.view.login.activity.LoginActivity;

public class UserCenterFragment extends Fragment implements View.OnClickListener {

    public SwipeRefreshLayout refreshLayout;
    /**
     * Cached network details read from preferences in onCreateView; they are used only when a
     * failed reload is reported.
     */
    public String userIp, userCountry, userCity, proxyState;
    /**
     * Tap counter shared with CopyUuidListener, which increments and resets it.
     */
    public int clickCount = 0;
    public LayoutBindingM binding;
    /**
     * True only while a pull-to-refresh reload is pending; RefreshListener sets it and the reply
     * handler in syncSubscriptions clears it.
     */
    public boolean refreshing = false;
    /**
     * Registered in onViewCreated with BindEmailCallback and UnbindEmailCallback respectively, and
     * launched from onClick.
     */
    public ActivityResultLauncher<Intent> bindEmailLauncher;
    public ActivityResultLauncher<Intent> unbindEmailLauncher;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Inflated without attaching; the root is later cast to RelativeLayout for the binding, so
        // the layout's root must be one.
        View inflate = inflater.inflate(R.layout.fragment_usercenter, container, false);
        // i always holds the id currently being looked up, so the exception below can name the
        // view that is missing. Example: if R.id.faq is absent, the chain stops at that check with
        // i = R.id.faq, and the message ends with its resource name.
        int i = R.id.account;

        RelativeLayout relativeLayout = inflate.findViewById(R.id.account);
        if (relativeLayout != null) {
            i = R.id.arrow;
            ImageView imageView = inflate.findViewById(R.id.arrow);
            if (imageView != null) {
                i = R.id.arrow1;
                ImageView imageView2 = inflate.findViewById(R.id.arrow1);
                if (imageView2 != null) {
                    i = R.id.e_mail;
                    TextView textView = inflate.findViewById(R.id.e_mail);
                    if (textView != null) {
                        i = R.id.e_mail_menage;
                        RelativeLayout relativeLayout2 = inflate.findViewById(R.id.e_mail_menage);
                        if (relativeLayout2 != null) {
                            i = R.id.expire_date;
                            TextView textView2 = inflate.findViewById(R.id.expire_date);
                            if (textView2 != null) {
                                i = R.id.faq;
                                RelativeLayout relativeLayout3 = inflate.findViewById(R.id.faq);
                                if (relativeLayout3 != null) {
                                    i = R.id.guest;
                                    TextView textView3 = inflate.findViewById(R.id.guest);
                                    if (textView3 != null) {
                                        i = R.id.redeem_reward;
                                        RelativeLayout relativeLayout4 = inflate.findViewById(R.id.redeem_reward);
                                        if (relativeLayout4 != null) {
                                            i = R.id.share_us;
                                            RelativeLayout relativeLayout5 = inflate.findViewById(R.id.share_us);
                                            if (relativeLayout5 != null) {
                                                i = R.id.swipe_ly;
                                                SwipeRefreshLayout swipeRefreshLayout = inflate.findViewById(R.id.swipe_ly);
                                                if (swipeRefreshLayout != null) {
                                                    i = R.id.title;
                                                    TextView textView4 = inflate.findViewById(R.id.title);
                                                    if (textView4 != null) {
                                                        i = R.id.user;
                                                        RelativeLayout relativeLayout6 = inflate.findViewById(R.id.user);
                                                        if (relativeLayout6 != null) {
                                                            i = R.id.user_id;
                                                            TextView textView5 = inflate.findViewById(R.id.user_id);
                                                            if (textView5 != null) {
                                                                i = R.id.user_state;
                                                                TextView textView6 = inflate.findViewById(R.id.user_state);
                                                                if (textView6 != null) {
                                                                    // Reached only when all fifteen looked-up views
                                                                    // exist; the binding keeps them for the rest of the
                                                                    // view's life.
                                                                    binding = new LayoutBindingM((RelativeLayout) inflate, relativeLayout, imageView, imageView2, textView, relativeLayout2, textView2, relativeLayout3, textView3, relativeLayout4, relativeLayout5, swipeRefreshLayout, textView4, relativeLayout6, textView5, textView6);

                                                                    // Empty strings are the defaults when nothing is
                                                                    // stored.
                                                                    this.userIp = PrefsHelper.getStringPref(getActivity(), "user_ip", "");
                                                                    this.proxyState = PrefsHelper.getProxyState(getActivity(), "");
                                                                    this.userCity = PrefsHelper.getStringPref(getActivity(), "user_city", "");
                                                                    this.userCountry = PrefsHelper.getStringPref(getActivity(), "user_country", "");
                                                                    return inflate;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup failed; getResourceName turns i into a readable name for
        // the message.
        String name = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so pending reply handlers can tell the view is gone; updateUserInfo and
        // updateEmailButtons must not run after this.
        this.binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment tagged "UserCenterFragment" is looked up through the main activity's
        // navigator. When it is hidden, updateUserInfo gets true and returns without redrawing, so
        // only a visible screen is refreshed on start.
        updateUserInfo(Boolean.valueOf(((MainActivity) getActivity()).fragmentNavigator.fragmentManager.findFragmentByTag("UserCenterFragment").isHidden()));
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {

        // get refresh layout
        refreshLayout = binding.swipeRefreshLayoutI;
        // Pull-to-refresh goes to RefreshListener, which sets refreshing and calls
        // syncSubscriptions.
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        refreshLayout.setColorSchemeColors(Color.parseColor("#FF18C35E"));
        // Picks between the bind row and the account row from the stored email before any click
        // can happen.
        updateEmailButtons();

        // These five rows share this fragment's onClick, which dispatches by view id; the user row
        // and textViewJ get their own copy listeners instead.
        binding.relativeLayoutF.setOnClickListener(this);
        binding.eMailMenage.setOnClickListener(this);
        binding.account.setOnClickListener(this);
        binding.relativeLayoutH.setOnClickListener(this);
        binding.relativeLayoutG.setOnClickListener(this);
        binding.user.setOnClickListener(new CopyUserIdListener(this));
        binding.textViewJ.setOnClickListener(new CopyUuidListener(this));

        // registerForActivityResult must run before the fragment is started, which onViewCreated
        // satisfies; onClick uses these launchers for the account and e_mail_menage rows.
        bindEmailLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new BindEmailCallback(this));
        unbindEmailLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new UnbindEmailCallback(this));
    }

    @Override
    public void onClick(View v){
        // When AppHelper.isClickAllowed() is false, the tap is dropped entirely.
        if (!AppHelper.isClickAllowed()) {
            return;
        }
        // Ids not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.account:
                String tag = AccountActivity.TAG;
                // The account screen's result arrives at UnbindEmailCallback, which may redraw the
                // email rows.
                unbindEmailLauncher.launch(new Intent(getContext(), AccountActivity.class),null);
                break;
            case R.id.e_mail_menage:
                // The login screen's result arrives at BindEmailCallback.
                bindEmailLauncher.launch(LoginActivity.newIntent(getContext(), 0, false),null);
                break;
            case R.id.faq:
                // Logs a button event before opening the FAQ page with ACTION_VIEW.
                FirebaseEventLogger.instance.logButtonEvent(FirebaseEventLogger.sequence[25]);
                Uri uri = Uri.parse("https://docs.service.example/faq/");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            case R.id.redeem_reward:
                // The dialog's confirm button hands the typed code to ShareCodeCallback.
                AppHelper.showEditDialog(getActivity(), getString(R.string.exchange_title), getString(R.string.exchange_content), getString(R.string.add_time_cancel), getString(R.string.exchange_btn), new ShareCodeCallback(this));
                break;
            case R.id.share_us:
                startActivity(new Intent(getContext(), ShareActivity.class));
                break;
        }
    }

    public void syncSubscriptions() {
        // Start time, kept so a failed reply can report how long the request took.
        long c2 = AppUtils.now();

        // Login reuses the stored user id and uuid; the uuid goes in the token argument.
        String uid = UserInfo.current.userId, token = UserInfo.current.uuid;

        // The reply is delivered on the calling thread's looper, so callers need a thread that has
        // one.
        AppHelper.userLogin("Ntfk03xVGfbmYuWayVW83w==", uid, null, null, token, new Handler(Looper.myLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Any reply, success or failure, ends a pull-to-refresh spinner.
                if (refreshing) {
                    refreshLayout.setRefreshing(false);
                    refreshing = false;
                }
                int state = msg.what;
                // what == 1 means success: the response body is parsed into UserInfo and both
                // views refresh. Once the screen is left (view and activity gone), the body is
                // still parsed, but no view is touched and a failure is not reported.
                if (state == 1) {
                    UserInfo.parseUserData(msg.obj.toString());
                    if (binding == null) return true;
                    updateUserInfo(false);
                    updateEmailButtons();
                } else if (getActivity() != null) {
                    long a = AppUtils.now();
                    // Elapsed time between the request start and this failure reply; for example,
                    // a start of 1000 and a reply at 1350 give 350.
                    long count = a - c2;
                    AppUtils.appendAndLog(AppUtils.builderWith("handleMessage:c: ", a, "--------------c2----").append(c2), "-----------------a---+", count, "connected");
                    String result = "";
                    // A what value of 0 is reported as result "2"; other failure codes leave the
                    // result empty.
                    if (msg.what == 0) {
                        result = "2";
                    } else if (msg.what == 1) {
                        result = "1";
                    }
                    AppHelper.collectDeviceInfo(getActivity().getApplicationContext());
                    final String nettype = PrefsHelper.getPrefString(getActivity(), "nettype", "");
                    final String operator = PrefsHelper.getPrefString(getActivity(), "operator", "");
                    final String device_models = PrefsHelper.getPrefString(getActivity(), "device_models", "");
                    final String systemversion = PrefsHelper.getPrefString(getActivity(), "systemversion", "");
                    final String userId = UserInfo.current.uuid;
                    final String accUserId=UserInfo.current.userId;
                    // Reports the failed call with the app version, both ids, the cached network
                    // and device details and the elapsed time; the report's own reply is only
                    // logged.
                    AppHelper.reportRequestInterface(getString(R.string.versionName),
                            accUserId, userId, userIp, userCountry, userCity, "/v2/orders/google_subscriptions",
                            result, AppUtils.join("", count), proxyState, "1", nettype, operator, device_models, systemversion, "android", "",
                            new Handler(Looper.myLooper(), new Handler.Callback() {
                                @Override
                                public boolean handleMessage(Message msg) {
                                    AppUtils.logMessage("handleMessage: ", msg, "getreportinterface");
                                    return false;
                                }
                            }));
                }
                return true;
            }
        }));
    }

    public void updateUserInfo(Boolean reset) {
        // Callers pass true to skip redrawing, as onStart does for a hidden fragment.
        if (reset) {
            return;
        }
        UserInfo info = UserInfo.current;
        // If no user is loaded yet, the views stay as they are.
        if (info == null) {
            return;
        }
        binding.textViewL.setText(info.userId);
        // memberType values 1, 2 and 3 select the premium, free and expired labels; any other
        // value keeps the previous text.
        switch (info.memberType) {
            case 1:
                binding.userState.setText(R.string.usercenter_vip_premium);
                break;
            case 2:
                binding.userState.setText(R.string.usercenter_vip_free);
                break;
            case 3:
                binding.userState.setText(R.string.usercenter_vip_expired);
                break;
        }
        binding.textViewE.setText(info.getExpiryText(true));

        String email = PrefsHelper.getPrefs(getActivity()).getString("last_used_email", null);
        if (UserInfo.current != null) {
            email = UserInfo.current.email;
        }
        binding.textViewC.setText(email);
    }

    public final void updateEmailButtons() {
        // Visibility depends only on the stored last_used_email, not on UserInfo.
        String lastUsedEmail = PrefsHelper.getPrefs(getActivity()).getString("last_used_email", null);
        // A missing or empty email shows the user and bind-email rows and hides the account row;
        // any stored email shows the account row instead.
        if ("".equals(lastUsedEmail) || lastUsedEmail == null) {
            binding.user.setVisibility(View.VISIBLE);
            binding.eMailMenage.setVisibility(View.VISIBLE);
            binding.account.setVisibility(View.GONE);
        } else {
            binding.account.setVisibility(View.VISIBLE);
            binding.user.setVisibility(View.GONE);
            binding.eMailMenage.setVisibility(View.GONE);
        }
    }
}
