// Stand-in for a kotlin type check merged into FastAdapter: whether an item list is there to point back at its adapter.
package com.dalmeria.cattorrent.c0;

public final class c {

    private c() {
    }

    public static boolean t(Object itemList) { // minified "is DefaultItemList" check
        return itemList != null;
    }
}
