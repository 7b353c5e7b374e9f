// Stand-in for androidx ViewCompat's static state: the map of view property animators, per view.
package com.dalmeria.cattorrent.view;

import java.util.WeakHashMap;

public final class ViewCompatHelper {

    public static final WeakHashMap viewMap = new WeakHashMap();

    private ViewCompatHelper() {
    }
}
