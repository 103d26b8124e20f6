package app.ui.callback;

import android.os.Handler;
import android.os.Looper;

import app.network.ping.UserInfo;
import app.support.DialogCallback;
import app.util.AppHelper;

import com.dorrimex.android.view.GuidePageActivity;

public class GuideStartCallback extends DialogCallback {

    public final GuidePageActivity activity;

    public GuideStartCallback(GuidePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // Logs in again with the current userId and uuid. GuideLoginHandler then opens the main
        // page whether the login succeeds or fails.
        final GuidePageActivity activity = this.activity;
        UserInfo info = UserInfo.current;
        AppHelper.userLogin("Ntfk03xVGfbmYuWayVW83w==", info.userId, null,
                null, info.uuid,
                new Handler(Looper.myLooper(), new GuideLoginHandler(activity)));
    }
}
