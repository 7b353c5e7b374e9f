// Stand-in for androidx.emoji2 EmojiTextViewHelper: holds the text view.
package com.dalmeria.cattorrent.textcompat;

import android.widget.TextView;

public class TextViewHelper {
    public final TextView textView;

    public TextViewHelper(TextView textView) {
        this.textView = textView;
    }
}
