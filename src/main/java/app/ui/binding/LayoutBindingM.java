/*
 * Holds final references to thirteen views of one layout, including a SwipeRefreshLayout among
 * RelativeLayouts and TextViews. The constructor takes sixteen views by position. account comes
 * from the second argument, eMailMenage from the sixth, user from the fourteenth and userState
 * from the sixteenth, the last. Every other field takes the argument of the same name, such as
 * textViewC from the fifth. There are many RelativeLayout and TextView arguments, so a shifted
 * order still compiles, and callers must follow this order exactly.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class LayoutBindingM {

    public final RelativeLayout relativeLayoutA;
    public final RelativeLayout account;
    public final TextView textViewC;
    public final RelativeLayout eMailMenage;
    public final TextView textViewE;
    public final RelativeLayout relativeLayoutF;
    public final RelativeLayout relativeLayoutG;
    public final RelativeLayout relativeLayoutH;
    public final SwipeRefreshLayout swipeRefreshLayoutI;
    public final TextView textViewJ;
    public final RelativeLayout user;
    public final TextView textViewL;
    public final TextView userState;

    public LayoutBindingM(RelativeLayout relativeLayoutA,
                          RelativeLayout relativeLayoutB,
                          ImageView imageViewC,
                          ImageView imageViewD,
                          TextView textViewC,
                          RelativeLayout relativeLayoutD,
                          TextView textViewE,
                          RelativeLayout relativeLayoutF,
                          TextView textViewF,
                          RelativeLayout relativeLayoutG,
                          RelativeLayout relativeLayoutH,
                          SwipeRefreshLayout swipeRefreshLayoutI,
                          TextView textViewJ,
                          RelativeLayout relativeLayoutK,
                          TextView textViewL,
                          TextView textViewM) {
        this.relativeLayoutA = relativeLayoutA;
        this.account = relativeLayoutB;
        this.textViewC = textViewC;
        this.eMailMenage = relativeLayoutD;
        this.textViewE = textViewE;
        this.relativeLayoutF = relativeLayoutF;
        this.relativeLayoutG = relativeLayoutG;
        this.relativeLayoutH = relativeLayoutH;
        this.swipeRefreshLayoutI = swipeRefreshLayoutI;
        this.textViewJ = textViewJ;
        this.user = relativeLayoutK;
        this.textViewL = textViewL;
        this.userState = textViewM;
    }

}
