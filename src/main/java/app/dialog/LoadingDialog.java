/*
 * Dialog that shows an indeterminate progress bar tinted with the primary colour, plus a message
 * text view that callers fill through messageView.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import com.dorrimex.android.R;

public class LoadingDialog extends Dialog {
    public TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        Window window = getWindow(); //得到当前Dialog的Window
        // A transparent window background leaves only the layout's own drawing visible.
        if (window != null) { //需要的话，把Dialog文本框的背景设为全透明
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        setContentView(R.layout.dialog_loading);

        ContentLoadingProgressBar dialogLoadingPb = findViewById(R.id.dialogLoadingPb);
        // MULTIPLY blends colorPrimary into the spinner's existing drawable instead of replacing
        // its pixels.
        dialogLoadingPb.getIndeterminateDrawable().setColorFilter(new PorterDuffColorFilter(
                androidx.core.content.ContextCompat.getColor(context, R.color.colorPrimary),
                PorterDuff.Mode.MULTIPLY
        ));

        // Looked up only after setContentView, since before that findViewById finds no views.
        messageView = findViewById(R.id.dialogLoadingMsgTv);
    }
}
