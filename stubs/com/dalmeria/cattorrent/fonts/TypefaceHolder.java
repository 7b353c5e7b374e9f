// Stand-in for an androidx.core font callback target that receives a loaded typeface.
package com.dalmeria.cattorrent.fonts;

import android.graphics.Typeface;

public interface TypefaceHolder {
    void setTypeface(Typeface typeface);
}
