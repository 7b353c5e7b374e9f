// Stand-in for appcompat MenuItemImpl: only its id is read.
package com.dalmeria.cattorrent.menu;

public class MenuItemImpl {
    public int itemId;
}
