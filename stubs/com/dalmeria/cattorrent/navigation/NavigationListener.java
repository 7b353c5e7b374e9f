// Stand-in for Material NavigationView.OnNavigationItemSelectedListener.
package com.dalmeria.cattorrent.navigation;

import android.view.MenuItem;

public interface NavigationListener {
    boolean onNavigationItemSelected(MenuItem item);
}
