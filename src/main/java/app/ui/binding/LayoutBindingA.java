/*
 * Holds typed references to the views of one layout: a LinearLayout root, four RelativeLayouts and
 * two TextViews. All fields are final and set once by the constructor in argument order, so
 * callers must pass views in that order. The three RelativeLayouts after the first TextView can be
 * swapped without a compile error, which would mix up those fields.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class LayoutBindingA {

    public final LinearLayout rootLayout;
    public final RelativeLayout relativeLayoutB;
    public final TextView textViewC;
    public final RelativeLayout relativeLayoutD;
    public final RelativeLayout relativeLayoutE;
    public final RelativeLayout relativeLayoutF;
    public final TextView textViewG;

    public LayoutBindingA(LinearLayout root,
                          RelativeLayout layout,
                          TextView textViewC,
                          RelativeLayout relativeLayoutD,
                          RelativeLayout relativeLayoutE,
                          RelativeLayout relativeLayoutF,
                          TextView textViewG) {
        this.rootLayout = root;
        this.relativeLayoutB = layout;
        this.textViewC = textViewC;
        this.relativeLayoutD = relativeLayoutD;
        this.relativeLayoutE = relativeLayoutE;
        this.relativeLayoutF = relativeLayoutF;
        this.textViewG = textViewG;
    }

}
