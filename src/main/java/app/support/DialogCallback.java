package app.support;

import android.app.Dialog;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Answers from dialogs, billing and ads. Every method does nothing by default, so a subclass
 * overrides only the answer it waits for.
 */
public class DialogCallback {
    /** Billing ready (true) or not available (false). */
    public void onResult(boolean b) {
    }

    /** A purchase, or a request, went through. */
    public void onStart() {
    }

    /** An integer choice or status. */
    public void onSelected(int selected) {
    }

    /** A button inside a custom dialog was pressed; the dialog is passed on, still showing. */
    public void onDismiss(Dialog dialog) {
    }

    /** Result of a purchase query; may be null. */
    public void onPurchases(List<Purchase> purchases) {
    }

    /** The trimmed text of an edit dialog. */
    public void onConfirm(String text) {
    }
}
