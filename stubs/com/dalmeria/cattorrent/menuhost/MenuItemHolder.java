// Stand-in for androidx MenuHostHelper's provider entry: the menu provider it holds.
package com.dalmeria.cattorrent.menuhost;

import android.view.MenuItem;

public class MenuItemHolder {
    public Listener listener;

    /** Stand-in for androidx MenuProvider. */
    public interface Listener {
        boolean onItemSelected(MenuItem menuItem);

        void onMenuRefresh();
    }
}
