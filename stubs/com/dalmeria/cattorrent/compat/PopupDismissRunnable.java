// Stand-in for androidx appcompat ListPopupWindow's ResizePopupRunnable.
package com.dalmeria.cattorrent.compat;

public final class PopupDismissRunnable implements Runnable {
    /**
     * Does nothing; appcompat's version resizes and re-shows the popup.
     */
    @Override
    public void run() {
    }
}
