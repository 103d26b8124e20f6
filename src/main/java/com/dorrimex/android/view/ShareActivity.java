package com.dorrimex.android.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.base.BaseActivity;
import app.network.ping.UserInfo;

import com.dorrimex.android.R;

/**
 * "Share us": shows the user's share code and shares the app with it through the system share
 * sheet. A friend redeems the code in the user centre (/v2/user/verify_share_code).
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ((TextView) findViewById(R.id.share_code)).setText(UserInfo.current.code);
        findViewById(R.id.backtrack).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share) {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text, UserInfo.current.code, getPackageName()));
            startActivity(Intent.createChooser(send, getString(R.string.share_us)));
        } else {
            finish();
        }
    }
}
