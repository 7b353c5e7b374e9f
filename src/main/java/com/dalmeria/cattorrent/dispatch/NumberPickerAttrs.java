package com.dalmeria.cattorrent.dispatch;

/**
 * The array is mutable, so changing an element changes it for every reader.
 */
public abstract class NumberPickerAttrs {
    // The attribute ids of a NumberPickerPreference: maxValue, then minValue
    public static final int[] bounds = {
            com.piratecats.cattorrent.R.attr.maxValue,
            com.piratecats.cattorrent.R.attr.minValue};
}
