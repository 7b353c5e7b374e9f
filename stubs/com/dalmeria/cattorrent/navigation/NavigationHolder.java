// Stand-in for a Material navigation holder: the navigator and its start/end views.
package com.dalmeria.cattorrent.navigation;

public class NavigationHolder {
    public Object navigator;
    public Object startView;
    public Object endView;
}
