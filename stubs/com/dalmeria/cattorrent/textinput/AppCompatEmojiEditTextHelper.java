// Stand-in for appcompat AppCompatEmojiEditTextHelper: holds the edit text.
package com.dalmeria.cattorrent.textinput;

import android.widget.EditText;

public class AppCompatEmojiEditTextHelper {
    public final EditText editText;

    public AppCompatEmojiEditTextHelper(EditText editText) {
        this.editText = editText;
    }
}
