// Stand-in for androidx appcompat MenuPopupHelper: its popup, never showing here.
package com.dalmeria.cattorrent.q;

import android.widget.PopupWindow;

public class MenuPopupHelper {
    public PopupWindow popup;

    /**
     * Always false in this stub, even with a popup set. Appcompat reports whether its popup is
     * showing.
     */
    public boolean isShowing() {
        return false;
    }
}
