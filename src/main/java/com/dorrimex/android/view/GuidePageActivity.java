/*
 * Runs the onboarding pager. Each string in the guide_pages array becomes one page, and both
 * buttons and the billing manager get listeners that call back into this activity. openMainPage is
 * the way out to the main screen.
 */
package com.dorrimex.android.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dorrimex.android.R;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;
import app.billing.GooglePayManager;
import app.ui.callback.GuideFirstButtonListener;
import app.ui.callback.GuideSecondButtonListener;
import app.ui.callback.GuideStartCallback;
import app.ui.callback.GuideVisibilityCallback;
import app.ui.callback.PageAdapter;
import app.ui.dialog.LoadingDialogHelper;

/**
 * The onboarding pager shown on the first start: the first button buys the yearly plan when
 * billing is ready (else opens the main screen), the second opens the main screen.
 */
public class GuidePageActivity extends BaseActivity {
    public boolean isSubscribed;
    public LoadingDialogHelper loadingHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_page);
        loadingHelper = new LoadingDialogHelper(this);
        List<View> pages = new ArrayList<>();
        for (String text : getResources().getStringArray(R.array.guide_pages)) {
            // Each page is inflated without a parent and cast to TextView, so the item layout's
            // root must be a TextView.
            TextView page = (TextView) getLayoutInflater().inflate(R.layout.item_guide_page, null);
            page.setText(text);
            pages.add(page);
        }
        ((ViewPager) findViewById(R.id.guide_pager)).setAdapter(new PageAdapter(pages, this));
        findViewById(R.id.guide_subscribe).setOnClickListener(new GuideFirstButtonListener(this));
        findViewById(R.id.guide_skip).setOnClickListener(new GuideSecondButtonListener(this));
        // The billing manager is not stored. It reaches this screen only through its two
        // callbacks, which are given this activity.
        new GooglePayManager(this, new GuideVisibilityCallback(this), new GuideStartCallback(this));
    }

    /**
     * Finishes after starting the main screen, so Back from there does not return to the guide.
     */
    public void openMainPage() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
