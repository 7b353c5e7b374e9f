// Stand-in for appcompat SubMenuBuilder: a sub-menu with its parent menu and item.
package com.dalmeria.cattorrent.menu;

/**
 * getRootMenu returns itself here; appcompat's returns the parent's root.
 */
public abstract class SubMenuBuilder extends MenuBuilder {
    public MenuBuilder parentMenu;
    public MenuItemImpl item;
}
