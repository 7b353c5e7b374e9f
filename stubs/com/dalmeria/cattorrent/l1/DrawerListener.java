// Stand-in for androidx DrawerLayout.DrawerListener: told how far a drawer slid and when it opened or closed.
package com.dalmeria.cattorrent.l1;

import android.view.View;

public interface DrawerListener {
    /**
     * androidx also passes the view.
     */
    void onDrawerSlide(float slideOffset);

    void onDrawerOpened(View drawerView);

    void onDrawerClosed(View drawerView);
}
