// Stand-in for appcompat MenuItemHoverListener.
package com.dalmeria.cattorrent.widget;

import android.view.MenuItem;

import com.dalmeria.cattorrent.menu.MenuBuilder;
import com.dalmeria.cattorrent.menu.MenuItemImpl;

public interface MenuHoverListener {
    void postAt(MenuBuilder menu, MenuItemImpl item);

    void removeCallbacks(MenuBuilder menu, MenuItem item);
}
