// Stand-in for androidx appcompat MenuPopupHelper: its popup, never showing here.
package com.dalmeria.cattorrent.q;

import android.widget.PopupWindow;

public class v {
    public PopupWindow i;

    public boolean b() {
        return false;
    }
}
