/*
 * Gives typed access to the views of a layout whose root is a NestedScrollView, keeping four
 * TextViews, an ImageButton, a FrameLayout, an ImageView and a RelativeLayout. The constructor
 * takes seventeen views in a fixed order, and fields are matched by position: scrollView is the
 * first argument, textViewB the fourth, imageButtonC the sixth, textViewD the seventh,
 * frameLayoutE the ninth, imageViewF the tenth, relativeLayoutG the fourteenth, and textViewH and
 * textViewI the fifteenth and sixteenth. Many arguments are TextViews, so a shifted order compiles
 * and silently binds the wrong view.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

public final class LayoutBindingC {

    public final NestedScrollView scrollView;
    public final TextView textViewB;
    public final ImageButton imageButtonC;
    public final TextView textViewD;
    public final FrameLayout frameLayoutE;
    public final ImageView imageViewF;
    public final RelativeLayout relativeLayoutG;
    public final TextView textViewH;
    public final TextView textViewI;

    public LayoutBindingC(NestedScrollView rootView,
                          TextView textViewA,
                          RelativeLayout relativeLayoutK,
                          TextView textViewB,
                          ImageView imageViewM,
                          ImageButton imageButtonC,
                          TextView textViewD,
                          RelativeLayout relativeLayoutL,
                          FrameLayout frameLayoutE,
                          ImageView imageViewF,
                          ImageView imageViewJ,
                          TextView textViewN,
                          RatingBar ratingBarO,
                          RelativeLayout relativeLayoutG,
                          TextView textViewH,
                          TextView textViewI,
                          TextView textViewP) {
        this.scrollView = rootView;
        this.textViewB = textViewB;
        this.imageButtonC = imageButtonC;
        this.textViewD = textViewD;
        this.frameLayoutE = frameLayoutE;
        this.imageViewF = imageViewF;
        this.relativeLayoutG = relativeLayoutG;
        this.textViewH = textViewH;
        this.textViewI = textViewI;
    }

}
