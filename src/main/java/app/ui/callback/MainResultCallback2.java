package app.ui.callback;

import android.app.Activity;

import com.dorrimex.android.view.MainActivity;

public class MainResultCallback2 implements b.a.e.b_2 {
    public final MainActivity activity;

    public MainResultCallback2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object result) {
        // The result is cast to b.a.e.a_2, and the code proceeds only when its j equals RESULT_OK.
        if (((b.a.e.a_2) result).j == Activity.RESULT_OK) {
            MainActivity current = MainActivity.instance;
            activity.onActivityResultOk();
        }
    }
}
