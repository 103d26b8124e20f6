/*
 * Runs the splash screen. It gathers the device id and report values, then fires the IP, config
 * and induce-config requests together, each answered on this thread's looper by its handler. On
 * the first start a registration call comes first and its reply triggers the login; otherwise the
 * login starts at once. The handlers call back into this activity through hideLoading, isLoggedIn
 * and retryLogin. A CountDown polls the loaded flag and the status text, and it opens the guide or
 * the main screen once loading is done without an error.
 */
package com.dorrimex.android.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorrimex.android.R;
import com.dorrimex.android.components.component.CountDown;

import java.util.Date;

import app.base.BaseActivity;
import app.support.PrefsHelper;
import app.ui.callback.ConfigHandler;
import app.ui.callback.InduceConfigHandler;
import app.ui.callback.LoginHandler;
import app.ui.callback.UserIpHandler;
import app.util.AppHelper;
import app.util.DeviceIdUtil;

/**
 * The splash screen: finds the device uuid, the user's IP, the config and the induce config,
 * registers (first start) and logs in with one retry, loads the node list, then opens the guide on
 * the first start or the main screen.
 */
public class LoadingActivity extends BaseActivity {
    /**
     * The key sent with registration and login. MainActivity sends the same literal in its own
     * requests.
     */
    public static final String KEY = "Ntfk03xVGfbmYuWayVW83w==";
    /**
     * Static so that retryLogin, which is static, can send it. It is set anew in each onCreate.
     */
    public static String uuid;

    public View progressView;
    public TextView statusText;
    public TextView errorText;
    /** Report slots: uid, user_ip, user_country, user_city, then net_type, operator, device_model, system_version. */
    public String appId = "", userIp = "", userCountry = "", userCity = "";
    /**
     * Read from preferences right after collectDeviceInfo, in the order given by the report-slot
     * comment above.
     */
    public String sysParam1, sysParam2, sysParam3, sysParam4;
    /**
     * Read once in onCreate and kept. openNextPage uses this value, not the flag it clears.
     */
    public boolean firstStart;
    /**
     * Set only by hideLoading. The countdown will not move on until it is true.
     */
    public boolean loaded;
    public CountDown countDown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        progressView = findViewById(R.id.loading_progress);
        statusText = findViewById(R.id.loading_status);
        errorText = findViewById(R.id.loading_error);

        uuid = DeviceIdUtil.getDeviceId(this);
        // Runs before the four reads below, which pick up the device values from preferences.
        AppHelper.collectDeviceInfo(this);
        sysParam1 = PrefsHelper.getPrefString(this, "nettype", "");
        sysParam2 = PrefsHelper.getPrefString(this, "operator", "");
        sysParam3 = PrefsHelper.getPrefString(this, "device_models", "");
        sysParam4 = PrefsHelper.getPrefString(this, "systemversion", "");
        SharedPreferences prefs = getSharedPreferences("Local_records", MODE_PRIVATE);
        firstStart = prefs.getBoolean("first_start", true);

        // One start time is taken here and shared by both config handlers, so both measure from
        // the same moment.
        long now = new Date().getTime();
        // The same body identifies the app to both the IP request and the induce-config request.
        String body = "{\"package_id\":\"com.dorrimex.android\"}";
        AppHelper.sendRequest("https://api.backend.example/v2/user/ip", body, "POST",
                new Handler(Looper.myLooper(), new UserIpHandler(this)));
        AppHelper.fetchConfig(new Handler(Looper.myLooper(), new ConfigHandler(this, now)));
        AppHelper.sendRequest("https://api.backend.example/v2/manage/induce_config", body, "POST",
                new Handler(Looper.myLooper(), new InduceConfigHandler(this, now)));
        if (firstStart) {
            // Whatever the registration answers, the login decides how the start goes on.
            AppHelper.registerUser(uuid, KEY, new Handler(Looper.myLooper(), msg -> {
                retryLogin(this, uuid, null, null, 1);
                return true;
            }));
        } else {
            retryLogin(this, uuid, null, null, 1);
        }
        // Every tick, the callback returns true while loading is unfinished or the status shows
        // the loading-error text. It returns false only after it has opened the next page.
        countDown = new CountDown(300, () -> {
            // contentEquals compares the string resource with the TextView's CharSequence, so a
            // styled or non-String text still matches.
            if (!loaded || getString(R.string.loadingErr).contentEquals(statusText.getText())) {
                return true;
            }
            openNextPage();
            return false;
        });
    }

    /**
     * The Handler is built on the caller's looper, so this must be called from a thread that has
     * one, such as the main thread. LoginHandler receives the retry count and a fresh start time.
     */
    public static void retryLogin(LoadingActivity activity, String account, String email, String password, int retryCount) {
        AppHelper.userLogin(KEY, null, email, password, uuid,
                new Handler(Looper.myLooper(), new LoginHandler(activity, account, retryCount, new Date().getTime())));
    }

    /**
     * Hides the spinner and marks loading done, which lets the countdown open the next page.
     */
    public static void hideLoading(LoadingActivity activity) {
        activity.progressView.setVisibility(View.GONE);
        activity.loaded = true;
    }

    /** Records the user for the reports; true when this screen already went on for that user. */
    public boolean isLoggedIn(int whiteType, String userId) {
        // Compares with the previous value before overwriting it. Example: appId "" and userId
        // "42" gives false and stores "42"; a second call with "42" gives true. A null userId
        // always gives false.
        boolean again = userId != null && userId.equals(appId);
        appId = userId;
        // Saves the id as "uid" too, so screens that read preferences see it.
        PrefsHelper.getPrefs(this).edit().putString("uid", userId).apply();
        return again;
    }

    public void openNextPage() {
        // Clears the first-start flag before leaving, so later launches skip registration and the
        // guide.
        getSharedPreferences("Local_records", MODE_PRIVATE).edit().putBoolean("first_start", false).apply();
        startActivity(new Intent(this, firstStart ? GuidePageActivity.class : MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy before onCreate reached the countdown.
        if (countDown != null) countDown.cancel();
        super.onDestroy();
    }
}
