// Stand-in for the password-toggle end icon of Material TextInputLayout: its icon shows whether the password is visible.
package com.dalmeria.cattorrent.textfield;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

public class PasswordInputField {
    public EditText textView;
    public View endIcon;

    public void refreshIconState() {
        if (endIcon != null && textView != null) {
            endIcon.setActivated(!(textView.getTransformationMethod() instanceof PasswordTransformationMethod));
        }
    }
}
