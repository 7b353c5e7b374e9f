// Stand-in for appcompat MenuPresenter.Callback.
package com.dalmeria.cattorrent.menu;

public interface MenuPresenterCallback {
    void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing);

    boolean onOpenSubMenu(MenuBuilder subMenu);
}
