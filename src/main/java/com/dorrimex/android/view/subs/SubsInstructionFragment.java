/*
 * Full-screen instruction page reached through Navigation. onCreateView inflates the layout,
 * checks the eight required views one by one and keeps them in a LayoutBindingL, throwing with the
 * resource name of the first missing view. onViewCreated registers the fragment on the binding's
 * imageButtonB. A click whose view id is R.id.backtrack then navigates to the home fragment
 * through action_subsInstructionFragment_to_subsHomeFragment, if AppHelper.isClickAllowed permits.
 */
package com.dorrimex.android.view.subs;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.binding.LayoutBindingL;
import app.util.AppHelper;

import androidx.navigation.Navigation;
import androidx.fragment.app.Fragment;

import com.dorrimex.android.R;

public class SubsInstructionFragment extends Fragment implements View.OnClickListener {
    public Activity activity;
    public LayoutBindingL binding;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_subs_instruction, container, false);
        // id tracks the view about to be looked up, so the message below names the first missing
        // one, e.g. R.id.notice when only notice is absent.
        int id =  R.id.backtrack;
        ImageButton backtrack = (ImageButton) view.findViewById(R.id.backtrack);
        if (backtrack != null) {
            id =  R.id.btn1;
            TextView btn1 = (TextView) view.findViewById(R.id.btn1);
            if (btn1 != null) {
                id =  R.id.btn2;
                TextView btn2 = (TextView) view.findViewById(R.id.btn2);
                if (btn2 != null) {
                    id =  R.id.notice;
                    TextView notice = (TextView) view.findViewById(R.id.notice);
                    if (notice != null) {
                        id =  R.id.private_policy;
                        TextView private_policy = (TextView) view.findViewById(R.id.private_policy);
                        if (private_policy != null) {
                            id =  R.id.restore;
                            TextView restore = (TextView) view.findViewById(R.id.restore);
                            if (restore != null) {
                                id =  R.id.save;
                                TextView save = (TextView) view.findViewById(R.id.save);
                                if (save != null) {
                                    id =  R.id.user_agreement;
                                    TextView user_agreement = (TextView) view.findViewById(R.id.user_agreement);
                                    if (user_agreement != null) {
                                        // The root must be a RelativeLayout for this cast.
                                        RelativeLayout root = (RelativeLayout) view;
                                        this.binding = new LayoutBindingL(root, backtrack, btn1, btn2, notice, private_policy, restore, save, user_agreement);
                                        this.activity = this.getActivity();
                                        return root;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup returned null.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(
                missingId
        ));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Relies on the binding set in onCreateView; no other bound view gets a listener here.
        this.binding.imageButtonB.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (!AppHelper.isClickAllowed())return;
        // Other ids are ignored, so only a click on the backtrack view navigates.
        if (view.getId()==R.id.backtrack) {
            Log.e("onClick: ", "instruction");
            Navigation.findNavController(view).navigate(R.id.action_subsInstructionFragment_to_subsHomeFragment, null, null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released with the view; binding must not be used after this until onCreateView runs
        // again.
        this.binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
