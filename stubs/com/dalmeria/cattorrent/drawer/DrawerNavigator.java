// Stand-in for a Material navigation binder that attaches start/end NavigationViews.
package com.dalmeria.cattorrent.drawer;

import com.google.android.material.navigation.NavigationView;

public interface DrawerNavigator {
    void bind(NavigationView startView, NavigationView endView, boolean animate);
}
