// Stand-in for androidx DrawerLayout.DrawerListener: told how far a drawer slid and when it opened or closed.
package com.dalmeria.cattorrent.l1;

import android.view.View;

public interface c {
    void a(float slideOffset); // minified onDrawerSlide

    void b(View drawerView); // minified onDrawerOpened

    void c(View drawerView); // minified onDrawerClosed
}
