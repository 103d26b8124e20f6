/*
 * Hides the given layout with View.GONE, so it no longer takes up space, once the animation it
 * listens to ends; start and repeat events do nothing.
 */
package app.ui.callback.nodeeval;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.dorrimex.android.view.NodeEvaluationActivity.NodeEvaluationActivity;

public class AnimationEndHider implements Animation.AnimationListener {
    public final RelativeLayout layout;

    public AnimationEndHider(NodeEvaluationActivity activity, RelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        layout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
