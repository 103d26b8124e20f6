/*
 * Receives the guide page's login reply. It closes the loading dialog and parses the user data
 * into UserInfo only on success (what 1). It opens the main page in every case, so a failed login
 * still moves past the guide.
 */
package app.ui.callback;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import app.network.ping.UserInfo;

import com.dorrimex.android.view.GuidePageActivity;

public class GuideLoginHandler implements Handler.Callback {

    public final GuidePageActivity activity;

    public GuideLoginHandler(GuidePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        final GuidePageActivity activity = this.activity;
        activity.loadingHelper.dismiss();
        if (msg.what == 1) {
            UserInfo.parseUserData(msg.obj.toString());
        }
        activity.openMainPage();
        return true;
    }
}
