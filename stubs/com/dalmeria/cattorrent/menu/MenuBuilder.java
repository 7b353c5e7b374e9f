// Stand-in for androidx MenuBuilder: a Menu; nothing here builds one.
package com.dalmeria.cattorrent.menu;

import android.view.Menu;

public abstract class MenuBuilder implements Menu {
    /** The menu this one hangs from, itself for a top-level menu. */
    public MenuBuilder getRootMenu() {
        return this;
    }

    /** Closes this menu and, when asked, every open parent; nothing is open here. */
    public void close(boolean closeAllMenus) {
    }
}
