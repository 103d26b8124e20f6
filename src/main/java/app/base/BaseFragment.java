package app.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * context is set in onAttach and cleared in onDetach; rootView holds the view passed to onViewCreated.
 */
public abstract class BaseFragment extends Fragment {
    public View rootView;
    public Context context;

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        rootView = view;
    }

}
