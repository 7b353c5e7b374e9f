// Stand-in for androidx appcompat ListPopupWindow: the popup, its handler and its dismiss task.
package com.dalmeria.cattorrent.compat;

import android.os.Handler;
import android.widget.PopupWindow;

public final class PopupWindowHolder {
    public PopupDismissRunnable dismissRunnable;
    public Handler handler;
    public PopupWindow popupWindow;
}
