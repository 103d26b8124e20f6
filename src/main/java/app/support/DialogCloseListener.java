package app.support;

import android.app.Dialog;
import android.view.View;

import java.util.ArrayList;

/**
 * Click on the view at index of a custom dialog: hands the dialog to the callback of the same
 * index, which decides whether to dismiss it.
 */
public class DialogCloseListener implements View.OnClickListener {
    public final ArrayList<DialogCallback> listeners;
    public final int index;
    public final Dialog dialog;

    public DialogCloseListener(ArrayList<DialogCallback> listeners, int index, Dialog dialog) {
        this.listeners = listeners;
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        listeners.get(index).onDismiss(dialog);
    }
}
