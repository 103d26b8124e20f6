/*
 * On every rating change, logs an analytics button event chosen by the rating and then starts the
 * given alpha animation on the layout.
 */
package app.ui.callback.nodeeval;

import android.view.animation.AlphaAnimation;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.dorrimex.android.view.NodeEvaluationActivity.NodeEvaluationActivity;

import app.analytics.FirebaseEventLogger;

public class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    public final AlphaAnimation animation;
    public final RelativeLayout layout;

    public RatingChangeListener(NodeEvaluationActivity activity, RelativeLayout layout, AlphaAnimation animation) {
        this.layout = layout;
        this.animation = animation;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Ratings at or below 1, including 0, are raised to 1, so the smallest sequence index used
        // is 26.
        if (rating <= 1) {
            rating = 1;
        }
        // The cast truncates: a rating of 3.5 gives 28.5 and index 28, and a rating of 5 gives
        // index 30.
        FirebaseEventLogger.instance.logButtonEvent(FirebaseEventLogger.sequence[(int) (rating + 25)]);
        layout.startAnimation(animation);
    }
}
