// Stand-in for appcompat ActionMenuPresenter: its callback, menu, open sub-menu id and overflow state.
package androidx.appcompat.widget;

import com.dalmeria.cattorrent.menu.MenuBuilder;
import com.dalmeria.cattorrent.menu.MenuPresenterCallback;
import com.dalmeria.cattorrent.q.MenuPopupHelper;

public class ActionMenuPresenter {
    public MenuBuilder menu;
    public MenuPresenterCallback callback;
    public int openSubMenuId;
    public boolean overflowShowing;
    public MenuPopupHelper overflowPopup;

    public boolean isOverflowMenuShowing() {
        return overflowShowing;
    }

    /**
     * Empty here; appcompat's version dismisses the overflow and sub-menu popups.
     */
    public void dismissPopupMenus() {
    }
}
