package com.dalmeria.cattorrent.dispatch;

/**
 * The array is mutable, so changing an element changes it for every reader.
 */
public abstract class ThemeAttrs {
    // Theme attribute resource ids
    public static final int[] themeAttrs = {
            com.piratecats.cattorrent.R.attr.maxValue,
            com.piratecats.cattorrent.R.attr.minValue};
}
