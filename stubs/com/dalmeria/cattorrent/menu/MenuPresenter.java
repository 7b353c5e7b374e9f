// Stand-in for androidx MenuBuilder.Callback.
package com.dalmeria.cattorrent.menu;

import android.view.MenuItem;

public interface MenuPresenter {
    boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem);

    void onMenuModeChange(MenuBuilder menuBuilder);
}
