// Stand-in for two merged library classes: androidx.browser CustomTabsIntent (kind 27: the intent and its start options) and the Play services record of pending call results (payload: each call's completion and its result).
package com.dalmeria.cattorrent.util;

public class ChoreographerHolder {
    public final int kind;
    public final Object intent;
    public final Object options;
    public Object payload;

    public ChoreographerHolder(int kind, Object intent, Object options) {
        this.kind = kind;
        this.intent = intent;
        this.options = options;
    }
}
