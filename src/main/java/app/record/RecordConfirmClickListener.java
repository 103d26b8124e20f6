/*
 * Click handler that closes the record screen with RESULT_OK and an empty result Intent, doing
 * nothing when AppHelper.isClickAllowed returns false.
 */
package app.record;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.util.AppHelper;

import com.dorrimex.android.view.recordActivity.RecordActivity;

public class RecordConfirmClickListener implements View.OnClickListener {
    public final RecordActivity activity;
    public RecordConfirmClickListener(RecordActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        if (!AppHelper.isClickAllowed()) return;
        Intent intent = new Intent();
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
