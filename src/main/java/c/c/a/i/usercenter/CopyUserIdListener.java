/*
 * Click handler for the user row: it puts the current user id on the clipboard as plain text, then
 * shows a long toast naming the copied id.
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

public class CopyUserIdListener implements View.OnClickListener {
    public final UserCenterFragment fragment;

    public CopyUserIdListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Both the clipboard service and the toast come from the hosting activity, so this only
        // works while the fragment is attached.
        ClipboardManager cm = (ClipboardManager) fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", UserInfo.current.userId);
        cm.setPrimaryClip(mClipData);
        AppHelper.showToast(fragment.getActivity(), AppUtils.builder("用户ID(").append(UserInfo.current.userId).append(")复制成功！").toString(), Toast.LENGTH_LONG);
    }
}
