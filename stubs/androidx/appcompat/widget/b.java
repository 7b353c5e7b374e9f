// Stand-in for appcompat ActionMenuPresenter (minified as b): its callback, menu, open sub-menu id and overflow state.
package androidx.appcompat.widget;

import com.dalmeria.cattorrent.menu.MenuBuilder;
import com.dalmeria.cattorrent.menu.MenuPresenterCallback;
import com.dalmeria.cattorrent.q.v;

public class b {
    /** mMenu */
    public MenuBuilder A;
    /** mCallback */
    public MenuPresenterCallback C;
    /** mOpenSubMenuId */
    public int W;
    public boolean overflowShowing;
    /** mOverflowPopup */
    public v S;

    /** isOverflowMenuShowing */
    public boolean l() {
        return overflowShowing;
    }

    /** dismissPopupMenus */
    public void f() {
    }
}
