package app.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import b.o.c.q;

/**
 * context is set in J and cleared in S; rootView holds the view passed to f0.
 */
public abstract class BaseFragment extends q {
    public View rootView;
    public Context context;

    @Override
    public void S() {
        M = true;
        context = null;
    }

    @Override
    public void J(Context context) {
        super.J(context);
        this.context = context;
    }

    @Override
    public void f0(View view, Bundle savedInstanceState) {
        rootView = view;
    }

}
