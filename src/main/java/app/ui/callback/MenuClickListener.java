/*
 * Forwards every click on the view it is attached to straight to MainActivity.openMenu, regardless
 * of which view was clicked.
 */
package app.ui.callback;

import android.view.View;

import com.dorrimex.android.view.MainActivity;

public class MenuClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openMenu();
    }
}
