// Stand-in for the androidx.browser CustomTabsSession: the browser component and its session binder.
package com.dalmeria.cattorrent.support;

public class CustomTabsSession {
    public Object componentName;
    public Object sessionBinder;
}
