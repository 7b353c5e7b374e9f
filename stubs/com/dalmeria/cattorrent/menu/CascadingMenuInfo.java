// Stand-in for appcompat CascadingMenuPopup.CascadingMenuInfo: a showing menu.
package com.dalmeria.cattorrent.menu;

public class CascadingMenuInfo {
    public MenuBuilder menu;
}
