/*
 * Lets the user choose a new password. onCreateView inflates the layout and wraps its views in a
 * ViewHolder, then onViewCreated reads the entry flag from the arguments, loads the report values
 * from prefs and passes this fragment to four listeners that do the work. Those listeners reach
 * the views and the shared state through the fragment's public fields. onCreateView must run
 * before onViewCreated, because the listeners are attached to viewHolder's views.
 */
package com.dorrimex.android.view.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.account.ui.NewPwdBackListener;
import app.account.ui.NewPwdStrengthWatcher;
import app.account.ui.NewPwdSubmitListener;
import app.account.ui.PwdVisibilityToggleListener;
import app.support.PrefsHelper;

import com.dorrimex.android.R;

/**
 * Sets the new password once ResetPwdFragment verified the code (NewPwdSubmitListener). Reached by
 * action_resetPwdFragment_to_newPwdFragment with notFromTheLoginPage passed on.
 */
public class NewPwdFragment extends Fragment {

    /** The views the listeners and the strength watcher use. */
    public static class ViewHolder {
        /**
         * Public and final, so the listeners and RegisterFragment.ViewHolder can read them. That
         * subclass runs these same lookups on its own layout, so a view id its layout lacks leaves
         * the matching field null.
         */
        public final View backtrack, confirm, barFirst, barSecond, barThird, labelWeak, labelMedium, labelStrong;
        public final EditText passwordInput;
        public final ImageView visibilityIcon;

        /**
         * Each view is looked up once, by id, in the layout that was just inflated. The holder
         * then keeps those references for the life of that view.
         */
        public ViewHolder(View v) {
            backtrack = v.findViewById(R.id.backtrack);
            passwordInput = v.findViewById(R.id.password);
            visibilityIcon = v.findViewById(R.id.show_pwd);
            barFirst = v.findViewById(R.id.bar_first);
            barSecond = v.findViewById(R.id.bar_second);
            barThird = v.findViewById(R.id.bar_third);
            labelWeak = v.findViewById(R.id.label_weak);
            labelMedium = v.findViewById(R.id.label_medium);
            labelStrong = v.findViewById(R.id.label_strong);
            confirm = v.findViewById(R.id.confirm);
        }

        /** Hides the three labels and greys the three bars. */
        public void resetStrengthIndicator() {
            labelWeak.setVisibility(View.GONE);
            labelMedium.setVisibility(View.GONE);
            labelStrong.setVisibility(View.GONE);
            // The labels use GONE rather than INVISIBLE, so hidden labels take no space. All three
            // bars get the same grey drawable.
            barFirst.setBackgroundResource(R.drawable.common_round_rect_e0e0e0_bg);
            barSecond.setBackgroundResource(R.drawable.common_round_rect_e0e0e0_bg);
            barThird.setBackgroundResource(R.drawable.common_round_rect_e0e0e0_bg);
        }
    }

    /**
     * Set in onCreateView and null before it. It holds the views of the latest inflate only.
     */
    public ViewHolder viewHolder;

    /** False on a direct entry (tag 2): back and a changed password close the activity. */
    public boolean notFromLoginPage = true;

    /** Length of the password before the current edit (NewPwdStrengthWatcher). */
    public int previousLength;

    /** True while the password is shown in clear (PwdVisibilityToggleListener). */
    public boolean pwdShown = false;

    /** Report values; proxyState fills the proxy slot. */
    public String userIp, userCountry, userCity, proxyState, netType, operator, deviceModel, systemVersion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_login_new_pwd, container, false);
        viewHolder = new ViewHolder(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // With no arguments bundle the field keeps its default, true. A bundle without the key
        // also gives true, through getBoolean's default.
        if (getArguments() != null) {
            notFromLoginPage = getArguments().getBoolean("notFromTheLoginPage", true);
        }
        // The prefs are read each time a view is created, so they hold the latest stored values. A
        // missing key gives an empty string.
        userIp = PrefsHelper.getStringPref(getActivity(), "user_ip", "");
        userCountry = PrefsHelper.getStringPref(getActivity(), "user_country", "");
        userCity = PrefsHelper.getStringPref(getActivity(), "user_city", "");
        proxyState = PrefsHelper.getProxyState(getActivity(), "");
        netType = PrefsHelper.getPrefString(getActivity(), "nettype", "");
        operator = PrefsHelper.getPrefString(getActivity(), "operator", "");
        deviceModel = PrefsHelper.getPrefString(getActivity(), "device_models", "");
        systemVersion = PrefsHelper.getPrefString(getActivity(), "systemversion", "");
        // Each listener gets the fragment rather than single views, so it can reach viewHolder and
        // the shared fields through it.
        viewHolder.backtrack.setOnClickListener(new NewPwdBackListener(this));
        viewHolder.visibilityIcon.setOnClickListener(new PwdVisibilityToggleListener(this));
        // The view is new on every onCreateView, so each password field gets exactly one watcher.
        viewHolder.passwordInput.addTextChangedListener(new NewPwdStrengthWatcher(this));
        viewHolder.confirm.setOnClickListener(new NewPwdSubmitListener(this));
    }

    /**
     * Forwards to the holder, so code that holds only the fragment can clear the indicator.
     */
    public void resetStrengthIndicator() {
        viewHolder.resetStrengthIndicator();
    }
}
