/*
 * Click handler that uses the fragment's shared clickCount to decide when to copy the current uuid
 * to the clipboard and when to show it in a toast.
 */
package c.c.a.i.usercenter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.network.ping.UserInfo;
import app.common.AppUtils;
import app.util.AppHelper;

public class CopyUuidListener implements View.OnClickListener {
    public final UserCenterFragment fragment;

    public CopyUuidListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    // Copies the uuid on the first tap and shows it after more than ten taps.
    @Override
    public void onClick(View v) {
        // The count lives on the fragment, so the tally survives between taps. Example: tap 1
        // makes the count 1 and copies; taps 2 to 10 do nothing; tap 11 toasts and resets the
        // count to 0, so tap 12 copies again.
        fragment.clickCount ++;
        if (fragment.clickCount < 2) {
            ClipboardManager cm = (ClipboardManager) fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

            ClipData mClipData = ClipData.newPlainText("Label", UserInfo.current.uuid);
            cm.setPrimaryClip(mClipData);
        }
        if (fragment.clickCount > 10) {
            AppHelper.showToast(fragment.getActivity(), AppUtils.builder("uuid(").append(UserInfo.current.uuid).append(")复制成功！").toString(), Toast.LENGTH_LONG);
            fragment.clickCount = 0;
        }
    }
}
