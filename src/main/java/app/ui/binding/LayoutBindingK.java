/*
 * Holds final references to eight views of one layout: two RelativeLayouts, two Buttons and four
 * LinearLayouts. Each field is set from the constructor argument with the same name and position,
 * and relativeLayoutH is the last argument. buttonB and buttonC share a type, as do the four
 * LinearLayouts D to G, so a reordered call compiles but binds the wrong views.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public final class LayoutBindingK {

    public final RelativeLayout relativeLayoutA;
    public final Button buttonB;
    public final Button buttonC;
    public final LinearLayout linearLayoutD;
    public final LinearLayout linearLayoutE;
    public final LinearLayout linearLayoutF;
    public final LinearLayout linearLayoutG;
    public final RelativeLayout relativeLayoutH;

    public LayoutBindingK(RelativeLayout relativeLayoutA,
                          Button buttonB,
                          Button buttonC,
                          LinearLayout linearLayoutD,
                          LinearLayout linearLayoutE,
                          LinearLayout linearLayoutF,
                          LinearLayout linearLayoutG,
                          RelativeLayout relativeLayoutH) {
        this.relativeLayoutA = relativeLayoutA;
        this.buttonB = buttonB;
        this.buttonC = buttonC;
        this.linearLayoutD = linearLayoutD;
        this.linearLayoutE = linearLayoutE;
        this.linearLayoutF = linearLayoutF;
        this.linearLayoutG = linearLayoutG;
        this.relativeLayoutH = relativeLayoutH;
    }

}
