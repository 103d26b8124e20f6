/*
 * Wraps a single RelativeLayout view in a final field set at construction.
 */
package app.ui.binding;

import android.widget.RelativeLayout;

public final class LayoutBindingJ {

    public final RelativeLayout relativeLayoutA;

    public LayoutBindingJ(RelativeLayout relativeLayoutA) {
        this.relativeLayoutA = relativeLayoutA;
    }

}
