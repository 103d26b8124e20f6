package com.dorrimex.android.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import app.base.BaseActivity;
import app.network.ping.UserInfo;
import app.support.PrefsHelper;
import app.ui.binding.LayoutBindingD;

import com.dorrimex.android.R;

/**
 * The bound e-mail's account: shows the e-mail and the user id. Its one action signs that e-mail
 * out of the app: the saved credentials are cleared (no server call) and RESULT_OK with
 * "update" = true tells the user centre to show the bind row again.
 */
public class AccountActivity extends BaseActivity implements View.OnClickListener {

    public static String TAG = "AccountActivity";

    /** backtrack, info, sign_out, user_info. */
    public LayoutBindingD binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_account, null, false);
        binding = new LayoutBindingD((RelativeLayout) root, root.findViewById(R.id.backtrack), root.findViewById(R.id.info),
                root.findViewById(R.id.sign_out), root.findViewById(R.id.user_info));
        setContentView(root);
        // As the user centre shows it: the user's e-mail, or the saved one while no user is loaded.
        UserInfo user = UserInfo.current;
        String email = user != null ? user.email : PrefsHelper.getPrefString(this, "last_used_email", "");
        binding.textViewE.setText(getString(R.string.account_info, email, user != null ? user.userId : ""));
        binding.imageViewB.setOnClickListener(this);
        binding.buttonD.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sign_out) {
            PrefsHelper.getPrefs(this).edit().remove("last_used_email").remove("last_used_password").apply();
            setResult(RESULT_OK, new Intent().putExtra("update", true));
        }
        finish();
    }
}
