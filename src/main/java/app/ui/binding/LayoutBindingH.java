/*
 * Holds final references to eight views of one layout, assigned by constructor position. Two
 * fields are named differently from their arguments: the fifth argument, an EditText, becomes
 * email, and the seventh, a TextView, becomes sendCodeButton. With four TextViews and two
 * EditTexts among the arguments, callers must keep the exact order.
 */
package app.ui.binding;

import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class LayoutBindingH {

    public final RelativeLayout relativeLayoutA;
    public final ImageButton imageButtonB;
    public final EditText editTextC;
    public final TextView textViewD;
    public final EditText email;
    public final TextView textViewF;
    public final TextView sendCodeButton;
    public final TextView textViewH;

    public LayoutBindingH(RelativeLayout relativeLayoutA,
                          ImageButton imageButtonB,
                          EditText editTextC,
                          TextView textViewD,
                          EditText editTextE,
                          TextView textViewF,
                          TextView textViewG,
                          TextView textViewH) {
        this.relativeLayoutA = relativeLayoutA;
        this.imageButtonB = imageButtonB;
        this.editTextC = editTextC;
        this.textViewD = textViewD;
        this.email = editTextE;
        this.textViewF = textViewF;
        this.sendCodeButton = textViewG;
        this.textViewH = textViewH;
    }

}
