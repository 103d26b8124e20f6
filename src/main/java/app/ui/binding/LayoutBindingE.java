/*
 * Holds final references to nine views of one layout: a RelativeLayout, an ImageButton, two
 * EditTexts, four TextViews and an ImageView, each copied from the constructor argument in the
 * same position. The two EditTexts and the four TextViews share types, so only their order tells
 * them apart. For example, swapping editTextC and editTextE compiles but binds each field to the
 * other view.
 */
package app.ui.binding;

import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class LayoutBindingE {

    public final RelativeLayout relativeLayoutA;
    public final ImageButton imageButtonB;
    public final EditText editTextC;
    public final TextView textViewD;
    public final EditText editTextE;
    public final TextView textViewF;
    public final TextView textViewG;
    public final ImageView imageViewH;
    public final TextView textViewI;

    public LayoutBindingE(RelativeLayout relativeLayoutA,
                          ImageButton imageButtonB,
                          EditText editTextC,
                          TextView textViewD,
                          EditText editTextE,
                          TextView textViewF,
                          TextView textViewG,
                          ImageView imageViewH,
                          TextView textViewI) {
        this.relativeLayoutA = relativeLayoutA;
        this.imageButtonB = imageButtonB;
        this.editTextC = editTextC;
        this.textViewD = textViewD;
        this.editTextE = editTextE;
        this.textViewF = textViewF;
        this.textViewG = textViewG;
        this.imageViewH = imageViewH;
        this.textViewI = textViewI;
    }

}
