/*
 * Reads a preference's integer bounds from NumberPickerAttrs.bounds and its default from the
 * android:defaultValue attribute.
 */
package com.dalmeria.piratecat.custom_preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import com.dalmeria.cattorrent.dispatch.NumberPickerAttrs;

public class NumberPickerPreference extends DialogPreference {
    public final int maxValue;
    public final int minValue;
    public final int defaultValue;

    public NumberPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, NumberPickerAttrs.bounds);
        // Index 0 holds the maximum (default 5) and index 1 the minimum (default 0).
        maxValue = typedArray.getInt(0, 5);
        minValue = typedArray.getInt(1, 0);

        // android:defaultValue must be a plain integer; if it is absent, parseInt receives null
        // and throws NumberFormatException.
        defaultValue =
                Integer.parseInt(
                        attrs.getAttributeValue(
                                "http://schemas.android.com/apk/res/android",
                                "defaultValue"));
        typedArray.recycle();
    }
}
