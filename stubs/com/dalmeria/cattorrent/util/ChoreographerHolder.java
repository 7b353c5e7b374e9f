// Stand-in for androidx.browser CustomTabsIntent: the intent and its start options.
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
