package app.account.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.dorrimex.android.view.login.ResetPwdFragment;

/**
 * Watches the reset-password e-mail field: once the address is edited, the server's error shown
 * for the previous one is cleared.
 */
public class EmailTextWatcher implements TextWatcher {

    public final ResetPwdFragment mF;

    public EmailTextWatcher(ResetPwdFragment f) {
        mF = f;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        mF.viewHolder.textViewH.setText("");
    }
}
