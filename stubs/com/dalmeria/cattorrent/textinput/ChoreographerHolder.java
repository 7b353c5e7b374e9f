// Stand-in for appcompat AppCompatEmojiEditTextHelper: holds the edit text.
package com.dalmeria.cattorrent.textinput;

import android.widget.EditText;

public class ChoreographerHolder {
    public final EditText editText;

    public ChoreographerHolder(EditText editText) {
        this.editText = editText;
    }
}
