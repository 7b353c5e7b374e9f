/*
 * One click listener class whose kind picks an action on a target object of the matching type.
 * Kind 0 toggles a switch. Kind 1 clears a dropdown's text field and refreshes its icon. Kind 2
 * opens or closes a search dropdown. Kind 3 switches a password field between masked and plain
 * text while keeping the cursor. Kind 4 sends a file adapter back to its root folder. Each branch
 * casts the target, so a listener built with a kind and a target of another type fails on click.
 */
package com.dalmeria.cattorrent.torrentinfo;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.dalmeria.cattorrent.adapter.TorrentFileAdapter;
import com.dalmeria.cattorrent.textfield.DropdownController;
import com.dalmeria.cattorrent.textfield.PasswordInputField;
import com.dalmeria.cattorrent.textfield.SearchDropdown;

import com.google.common.collect.ImmutableList;

import java.util.Collections;

public final class ViewActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                SwitchCompat switchCompat = (SwitchCompat) target;
                // toggle goes through the switch's checked-change listener, so a label wired this
                // way has the same effect as tapping the switch.
                switchCompat.toggle();
                return;
            case 1:
                DropdownController dropdownController = (DropdownController) target;
                EditText editText = dropdownController.editText;
                // Without an edit text the click does nothing, and the icon is not refreshed
                // either.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    // The icon state is refreshed after clearing so it reflects the now-empty
                    // text.
                    dropdownController.refreshIconState();
                    return;
                }
                return;
            case 2:
                ((SearchDropdown) target).toggleDropdown();
                return;
            case 3:
                PasswordInputField passwordInputField = (PasswordInputField) target;
                TextView textView = passwordInputField.textView;
                if (textView != null) {
                    // The cursor position is captured before the transformation changes and
                    // restored after it, so the caret stays where the user left it.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = passwordInputField.textView;
                    // A field that is not masked, including one with no transformation at all,
                    // becomes masked; a masked field is shown in plain text.
                    if (textView2 == null || !(textView2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        passwordInputField.textView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        passwordInputField.textView.setTransformationMethod(null);
                    }
                    // getSelectionEnd returns -1 when there is no selection, and that case is
                    // skipped rather than passed to setSelection.
                    if (selectionEnd >= 0) {
                        passwordInputField.textView.setSelection(selectionEnd);
                    }
                    // The icon is refreshed last so it matches the new masked or plain state.
                    passwordInputField.refreshIconState();
                    return;
                }
                return;
            case 4:
                TorrentFileAdapter torrentFileAdapter = (TorrentFileAdapter) target;
                // The path is emptied before the refresh so the adapter shows the root folder.
                torrentFileAdapter.currentPath = ImmutableList.of();
                torrentFileAdapter.refresh();
                return;
            default:
                ((com.google.android.material.datepicker.MaterialDatePicker) target).a0();
                throw null;
        }
    }
}
