// Stand-in for the dropdown end icon of Material TextInputLayout: opens and closes the suggestions of its text field.
package com.dalmeria.cattorrent.textfield;

import android.view.View;
import android.widget.AutoCompleteTextView;

public class SearchDropdown {
    public AutoCompleteTextView autoCompleteView;
    public View endIcon;
    // dropdownPopupDirty: the popup state last seen
    public boolean popupDirty;

    public void toggleDropdown() {
        if (autoCompleteView == null) {
            return;
        }
        if (autoCompleteView.isPopupShowing()) {
            autoCompleteView.dismissDropDown();
        } else {
            autoCompleteView.requestFocus();
            autoCompleteView.showDropDown();
        }
        setChecked(autoCompleteView.isPopupShowing());
    }

    // setEndIconChecked: the icon shows whether the dropdown is open
    public void setChecked(boolean checked) {
        if (endIcon != null) {
            endIcon.setActivated(checked);
        }
    }
}
