/*
 * Drives the password strength meter on the new-password page. beforeTextChanged records the old
 * text length in fragment.previousLength, and afterTextChanged compares the new text against it.
 * Text shorter than six characters clears the meter only when the old text had six or more. Longer
 * text is scored by AppHelper.checkPasswordStrength, and after a reset the matching label and one,
 * two or three coloured bars are shown.
 */
package app.account.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dorrimex.android.R;
import com.dorrimex.android.view.login.NewPwdFragment;

import app.util.AppHelper;

public class NewPwdStrengthWatcher implements TextWatcher {

    public final NewPwdFragment fragment;

    public NewPwdStrengthWatcher(NewPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Stored on the fragment so afterTextChanged can tell whether this edit took the text
        // below six characters.
        fragment.previousLength = s.toString().length();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().length() < 6) {
            // Deleting "abcdef" down to "abcde" gives a previous length of 6, so the meter is
            // cleared; typing "abc" into "abcd" gives 3, and with nothing shown there is nothing
            // to clear.
            if (fragment.previousLength > 5) {
                fragment.resetStrengthIndicator();
            }
        } else {//输入框字符不少于6的判断
            // Scored only from six characters up; the switch below handles levels 1 to 3.
            int passwordStrength = AppHelper.checkPasswordStrength(s.toString());

            // Clears the earlier level's label and bars before the new level is drawn.
            fragment.resetStrengthIndicator();

            // A score outside 1 to 3 leaves the meter in its reset state.
            switch (passwordStrength) {
                case 1://weak, 低
                    fragment.viewHolder.labelWeak.setVisibility(View.VISIBLE);
                    fragment.viewHolder.barFirst.setBackground(fragment.getActivity().getDrawable(
                            R.drawable.common_round_rect_ff0000_bg
                    ));
                    break;
                // Medium fills the first two bars amber and leaves the third as reset.
                case 2://medium, 一般
                    fragment.viewHolder.labelMedium.setVisibility(View.VISIBLE);
                    fragment.viewHolder.barFirst.setBackground(fragment.getActivity().getDrawable(
                            R.drawable.common_round_rect_ffc000_bg
                    ));
                    fragment.viewHolder.barSecond.setBackground(fragment.getActivity().getDrawable(
                            R.drawable.common_round_rect_ffc000_bg
                    ));
                    break;
                // Strong is the only level that fills all three bars.
                case 3://strong, 高
                    fragment.viewHolder.labelStrong.setVisibility(View.VISIBLE);
                    fragment.viewHolder.barFirst.setBackground(fragment.getActivity().getDrawable(
                            R.drawable.common_round_rect_41d21a_bg
                    ));
                    fragment.viewHolder.barSecond.setBackground(fragment.getActivity().getDrawable(
                            R.drawable.common_round_rect_41d21a_bg
                    ));
                    fragment.viewHolder.barThird.setBackground(fragment.getActivity().getDrawable(
                            R.drawable.common_round_rect_41d21a_bg
                    ));
                    break;
            }
        }
    }
}
