/*
 * Keeps final references to two FrameLayouts of one layout, taken in order from the first two
 * constructor arguments.
 */
package app.ui.binding;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class LayoutBindingI {

    public final FrameLayout frameLayoutA;
    public final FrameLayout frameLayoutB;

    public LayoutBindingI(FrameLayout frameLayoutA,
                          FrameLayout frameLayoutB,
                          RecyclerView recyclerViewC) {
        this.frameLayoutA = frameLayoutA;
        this.frameLayoutB = frameLayoutB;
    }

}
