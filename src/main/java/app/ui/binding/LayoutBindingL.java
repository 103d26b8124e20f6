/*
 * Keeps final references to a RelativeLayout and an ImageButton of one layout, taken from the
 * constructor's first two arguments. Both are set once and do not change afterwards.
 */
package app.ui.binding;

import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class LayoutBindingL {

    public final RelativeLayout relativeLayoutA;
    public final ImageButton imageButtonB;

    public LayoutBindingL(RelativeLayout relativeLayoutA,
                          ImageButton imageButtonB,
                          TextView textViewC,
                          TextView textViewD,
                          TextView textViewE,
                          TextView textViewF,
                          TextView textViewG,
                          TextView textViewH,
                          TextView textViewI) {
        this.relativeLayoutA = relativeLayoutA;
        this.imageButtonB = imageButtonB;
    }

}
