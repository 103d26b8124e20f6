/*
 * Keeps references to one layout's views: root and content RelativeLayouts, two FrameLayouts and
 * three ImageViews. The constructor takes eleven views, with the root first and contentLayout
 * third, and LinearLayout arguments are interleaved between the kept views, so positions matter.
 * The three ImageViews share a type, so a wrong order among them still compiles.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public final class LayoutBindingB {

    public final RelativeLayout rootLayout;
    public final RelativeLayout contentLayout;
    public final FrameLayout frameLayoutC;
    public final FrameLayout frameLayoutD;
    public final ImageView imageViewE;
    public final ImageView imageViewF;
    public final ImageView imageViewG;

    public LayoutBindingB(RelativeLayout root,
                          LinearLayout unused,
                          RelativeLayout layout,
                          FrameLayout frameLayoutC,
                          FrameLayout frameLayoutD,
                          LinearLayout unused2,
                          ImageView imageViewE,
                          LinearLayout unused3,
                          ImageView imageViewF,
                          LinearLayout unused4,
                          ImageView imageViewG) {
        this.rootLayout = root;
        this.contentLayout = layout;
        this.frameLayoutC = frameLayoutC;
        this.frameLayoutD = frameLayoutD;
        this.imageViewE = imageViewE;
        this.imageViewF = imageViewF;
        this.imageViewG = imageViewG;
    }

}
