// Stand-in for the clear-text end icon of Material TextInputLayout: shows its icon while active and the text is not empty.
package com.dalmeria.cattorrent.textfield;

import android.view.View;
import android.widget.EditText;

public class DropdownController {
    public EditText editText;
    public View endIcon;
    private boolean active;

    public void setActive(boolean active) {
        this.active = active;
        refreshIconState();
    }

    public void refreshIconState() {
        if (endIcon != null) {
            boolean visible = active && editText != null && editText.length() > 0;
            endIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
