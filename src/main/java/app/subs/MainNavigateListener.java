/*
 * Dialog button listener that, for whichever button is pressed, casts the fragment's activity to
 * MainActivity and asks it to navigate to the main screen.
 */
package app.subs;

import android.content.DialogInterface;

import com.dorrimex.android.view.MainActivity;
import com.dorrimex.android.view.subs.SubsHomeFragment;

public class MainNavigateListener implements DialogInterface.OnClickListener {
    public final SubsHomeFragment fragment;
    public MainNavigateListener(SubsHomeFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick (DialogInterface dialog, int which) {
        ((MainActivity)fragment.activity).navigateToMain();
    }
}
