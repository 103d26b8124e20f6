/*
 * Holds final references to five views of one layout: a RelativeLayout, an ImageView, a
 * LinearLayout, a Button and a TextView, each set once from the matching constructor argument. No
 * two arguments share a type, so the compiler rejects a misordered call.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class LayoutBindingD {

    public final RelativeLayout relativeLayoutA;
    public final ImageView imageViewB;
    public final LinearLayout linearLayoutC;
    public final Button buttonD;
    public final TextView textViewE;

    public LayoutBindingD(RelativeLayout relativeLayoutA,
                          ImageView imageViewB,
                          LinearLayout linearLayoutC,
                          Button buttonD,
                          TextView textViewE) {
        this.relativeLayoutA = relativeLayoutA;
        this.imageViewB = imageViewB;
        this.linearLayoutC = linearLayoutC;
        this.buttonD = buttonD;
        this.textViewE = textViewE;
    }

}
