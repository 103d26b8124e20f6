/*
 * Subscription home screen. onCreateView inflates the layout, checks that each required view
 * exists and stores them in a LayoutBindingK, together with the activity, a loading dialog and the
 * user's ip, city and country from preferences. onStart then makes the fragment the click listener
 * of the bound views. Each click is gated first by AppHelper.isClickAllowed and then by
 * SubsFragment.subscribed: unless that flag is set, any tap shows a tip dialog instead. Otherwise
 * restore starts a purchase restore, the four plan views buy the matching subscription index, and
 * the instruction button or top banner opens a full-window instruction dialog built from
 * GooglePayManager.skuDetailsList.
 */
package com.dorrimex.android.view.subs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.billing.GooglePayManager;
import app.subs.DismissAction;
import app.subs.MainNavigateListener;
import app.subs.PrivacyPolicyAction;
import app.subs.PurchaseRestoreListener;
import app.subs.RestoreAction;
import app.subs.SubscribeMonthlyAction;
import app.subs.SubscribeYearlyAction;
import app.subs.SubsFragment;
import app.subs.TermsOfServiceAction;
import app.support.DialogCallback;
import app.support.DialogCloseListener;
import app.support.PrefsHelper;
import app.ui.binding.LayoutBindingK;
import app.ui.dialog.LoadingDialogHelper;
import app.util.AppHelper;
import app.common.AppUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dorrimex.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;

public class SubsHomeFragment extends Fragment implements
        View.OnClickListener {
    /**
     * Set in onCreateView and nulled in onDestroyView; onStart dereferences it, so it must only
     * run between those two.
     */
    public LayoutBindingK binding;
    public Activity activity;
    /**
     * Shown with the get_sbus_info text when a restore begins.
     */
    public LoadingDialogHelper loader;
    public String ip;
    public String city;
    public String country;
    /**
     * buttonIds and buttonTexts are paired by index: each text goes into the dialog TextView whose
     * id sits at the same position.
     */
    public ArrayList<Integer> buttonIds = new ArrayList<Integer>();
    /**
     * clickIds and clickListeners are paired by index: the view whose id is at position i gets a
     * DialogCloseListener built with the listener list and i.
     */
    public ArrayList<Integer> clickIds = new ArrayList<Integer>();
    public ArrayList<String> buttonTexts = new ArrayList<String>();
    public ArrayList<DialogCallback> clickListeners = new ArrayList<DialogCallback>();
    public int count =0;


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Each lookup first stores its id in id, so if a view is missing, the exception below
        // names the first absent one; e.g. a missing subs2 leaves id at R.id.subs2.
        View view = inflater.inflate(R.layout.fragment_subs_home, container, false);
        int id = R.id.instruction;
        Button instruction = (Button) view.findViewById(R.id.instruction);
        if (instruction != null) {
            id = R.id.restore;
            Button restore = (Button) view.findViewById(R.id.restore);
            if (restore != null) {
                id = R.id.subs1;
                LinearLayout subs1 = (LinearLayout) view.findViewById(R.id.subs1);
                if (subs1 != null) {
                    id = R.id.subs2;
                    LinearLayout subs2 = (LinearLayout) view.findViewById(R.id.subs2);
                    if (subs2 != null) {
                        id = R.id.subs3;
                        LinearLayout subs3 = (LinearLayout) view.findViewById(R.id.subs3);
                        if (subs3 != null) {
                            id = R.id.subs4;
                            LinearLayout subs4 = (LinearLayout) view.findViewById(R.id.subs4);
                            if (subs4 != null) {
                                id = R.id.subs_top;
                                RelativeLayout subs_top = (RelativeLayout) view.findViewById(R.id.subs_top);
                                if (subs_top != null) {
                                    // The cast requires the inflated root to be a RelativeLayout.
                                    RelativeLayout root = (RelativeLayout) view;
                                    this.binding = new LayoutBindingK(root, instruction, restore, subs1, subs2, subs3, subs4, subs_top);
                                    this.activity = this.getActivity();
                                    this.loader = new LoadingDialogHelper((FragmentActivity) this.activity);
                                    this.ip = PrefsHelper.getStringPref(this.getActivity(), "user_ip", "");
                                    this.city = PrefsHelper.getStringPref(this.getActivity(), "user_city", "");
                                    this.country = PrefsHelper.getStringPref(this.getActivity(), "user_country", "");
                                    return root;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when some lookup returned null; getResourceName turns the stored id into
        // its resource name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(
                missingId
        ));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Along with the binding, this drops the dialog actions, which were built with this
        // fragment.
        this.binding = null;
        this.buttonIds.clear();
        this.buttonTexts.clear();
        this.clickIds.clear();
        this.clickListeners.clear();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Seven bound views get this fragment as their listener each time the fragment starts;
        // onClick tells them apart by view id.
        this.binding.linearLayoutD.setOnClickListener(this);
        this.binding.linearLayoutE.setOnClickListener(this);
        this.binding.linearLayoutF.setOnClickListener(this);
        this.binding.linearLayoutG.setOnClickListener(this);
        this.binding.relativeLayoutH.setOnClickListener(this);
        this.binding.buttonB.setOnClickListener(this);
        this.binding.buttonC.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (AppHelper.isClickAllowed()) {
            // When SubsFragment.subscribed is false, every click, whatever the view, shows the tip
            // dialog built with a MainNavigateListener, and nothing else runs.
            if (!SubsFragment.subscribed) {
                Activity activity = this.activity;
                AppHelper.showAlertDialog(
                        activity, activity.getString(R.string.common_tip), activity.getString(R.string.google_sdk_hint_content),
                        null, activity.getString(R.string.common_confirm), null, new MainNavigateListener(this), false);
            } else if (id == R.id.restore) {
                Log.e("onClick: ", "restore");
                this.loader.show(this.getString(R.string.get_sbus_info));
                // The loader is shown before the call; billingClient.f is passed a
                // PurchaseRestoreListener built with this fragment.
                GooglePayManager.billingClient.f(new PurchaseRestoreListener(this));
            } else if (id == R.id.subs1) {
                // subs1 to subs4 map to subscription indices 0 to 3.
                GooglePayManager.buySubscription(0, this.activity);
            } else if (id == R.id.subs2) {
                GooglePayManager.buySubscription(1, this.activity);
            } else if (id == R.id.subs3) {
                GooglePayManager.buySubscription(2, this.activity);
            } else if (id == R.id.subs4) {
                Log.e("onClick: ", "4");
                GooglePayManager.buySubscription(3, this.activity);
            } else if (id == R.id.instruction || id == R.id.subs_top) {
                // the top banner opens the instruction dialog as well
                Log.e("onClick: ", "instruction");
                // The lists are emptied so each opening holds only the entries added below.
                this.buttonIds.clear();
                this.buttonTexts.clear();
                this.clickIds.clear();
                this.clickListeners.clear();
                Log.e("showInstruction: ", GooglePayManager.skuDetailsList.toString());
                // skuDetailsList needs at least three entries: index 0 supplies the currency
                // symbol, index 1 the monthly price and index 2 the yearly price.
                String symbol = Currency.getInstance(GooglePayManager.skuDetailsList.get(0).getPriceCurrencyCode()).getSymbol();
                String montly = GooglePayManager.skuDetailsList.get(1).getPrice();
                String price2 = GooglePayManager.skuDetailsList.get(2).getPrice();
                // The saving is 1 minus (index 2 price / 12) / index 1 price, times 100, with both
                // prices converted from micros. Example: 10,000,000 and 60,000,000 micros give
                // 60/12 = 5 and 5/10 = 0.5, so "50.00%".
                String str3 = String.format("%.2f", ((1.0D - (GooglePayManager.skuDetailsList.get(2).getPriceAmountMicros() / 1000000.0D) / 12.0D / (GooglePayManager.skuDetailsList.get(1).getPriceAmountMicros() / 1000000.0D)) * 100.0D)) + "%";
                // Index 2 price per month, e.g. 60.00 gives 5.00, shown after the currency symbol.
                // String.format uses the default locale, which decides the decimal separator.
                double p = (GooglePayManager.skuDetailsList.get(2).getPriceAmountMicros() / 1000000.0D / 12.0D);
                String str4 = AppUtils.newStringBuilder(symbol).append(String.format("%.2f", p)).toString();
                // Four dialog text views and their four texts, in the same order.
                this.buttonIds.addAll(Arrays.asList(R.id.btn1, R.id.btn2, R.id.save, R.id.notice));
                this.buttonTexts.addAll(Arrays.asList(this.getString(R.string.inst_btn1, montly),
                        this.getString(R.string.inst_btn2, price2), this.getString(R.string.inst_btn2_tip, str3, str4), this.getString(R.string.inst_notice, montly)));
                // Six clickable ids and six actions, paired by position: backtrack dismisses, btn1
                // and btn2 subscribe monthly and yearly, and restore, private_policy and
                // user_agreement get the restore, privacy policy and terms actions.
                this.clickIds.addAll(Arrays.asList(R.id.backtrack, R.id.btn1, R.id.btn2, R.id.restore, R.id.private_policy, R.id.user_agreement));
                this.clickListeners.addAll(Arrays.asList(new DismissAction(this), new SubscribeMonthlyAction(this), new SubscribeYearlyAction(this), new RestoreAction(this), new PrivacyPolicyAction(this), new TermsOfServiceAction(this)));
                Activity activity = this.getActivity();
                ArrayList<Integer> buttons = this.buttonIds;
                ArrayList<String> texts = this.buttonTexts;
                ArrayList<Integer> clicks = this.clickIds;
                ArrayList<DialogCallback> listeners = this.clickListeners;
                // The dialog is built only when both pairs of lists have equal lengths.
                if (clicks.size() == listeners.size() && buttons.size() == texts.size()) {
                    Dialog dialog = new Dialog(activity, R.style.abnorDlg);
                    Window window = dialog.getWindow();
                    window.getDecorView();
                    window.getAttributes().width = -1;
                    window.getAttributes().height = -1;
                    // The window feature and flags are set before setContentView; Android requires
                    // requestFeature to be called before content is added.
                    window.requestFeature(1);
                    window.clearFlags(258);
                    window.addFlags(256);
                    window.setBackgroundDrawable(new ColorDrawable(-1));
                    window.setWindowAnimations(R.style.abnorDlgAnimation);
                    dialog.setContentView(R.layout.fragment_subs_instruction);
                    // Back presses and outside touches do not close it; closing is left to the
                    // wired click listeners.
                    dialog.setCancelable(false);
                    // A finishing activity gets no dialog, and then no listeners or texts are set
                    // either.
                    if (!activity.isFinishing()) {
                        dialog.show();

                        for (int i = 0; i < clicks.size(); i++) {
                            // findViewById on the dialog works because its content view was set
                            // above; each view receives the whole listener list and its own index.
                            dialog.findViewById(clicks.get(i).intValue())
                                    .setOnClickListener(new DialogCloseListener(listeners, i, dialog));
                        }

                        for (int i = 0; i < buttons.size(); i++) {
                            ((TextView) dialog.findViewById(buttons.get(i).intValue())).setText(texts.get(i));
                        }
                    }
                } else {
                    new Exception("传入的按钮个数必须和点击按钮事件个数相同、文本几点必须和文本个数相同");
                }
            }
        }
    }
}
