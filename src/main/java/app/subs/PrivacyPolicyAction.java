/*
 * Dialog callback that, on dismiss, opens the privacy policy page with an ACTION_VIEW intent
 * started from the subscription fragment, so whichever app handles web addresses shows it.
 */
package app.subs;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import app.support.DialogCallback;

import com.dorrimex.android.view.subs.SubsHomeFragment;

public class PrivacyPolicyAction extends DialogCallback {
    public final SubsHomeFragment fragment;
    public PrivacyPolicyAction(SubsHomeFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onDismiss (Dialog dialog) {
        Uri uri = Uri.parse("https://www.app.example/static/html/android/PrivacyPolicy.html");
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
