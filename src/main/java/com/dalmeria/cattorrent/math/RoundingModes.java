/*
 * Builds a table indexed by RoundingMode ordinal that gives each of the eight RoundingMode
 * constants a case number from 1 to 8, so code can switch on plain ints; any slot that is not
 * assigned stays 0.
 */
package com.dalmeria.cattorrent.math;

import java.math.RoundingMode;

/**
 * Switch table mapping {@link RoundingMode} constants to case indices.
 */
public abstract class RoundingModes {
    /**
     * Sized by values().length so that every ordinal the running platform defines has a slot.
     */
    public static final int[] $SwitchMap$java$math$RoundingMode = new int[RoundingMode.values().length];

    static {
        // Each assignment has its own try, so a constant missing from the runtime's RoundingMode
        // skips only its own slot and the other slots are still set.
        try {
            // In the platform's declaration order UNNECESSARY has ordinal 7, so slot 7 holds 1,
            // and UP, at ordinal 0, puts 4 in slot 0.
            $SwitchMap$java$math$RoundingMode[RoundingMode.UNNECESSARY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$java$math$RoundingMode[RoundingMode.DOWN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$java$math$RoundingMode[RoundingMode.FLOOR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$java$math$RoundingMode[RoundingMode.UP.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$java$math$RoundingMode[RoundingMode.CEILING.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$java$math$RoundingMode[RoundingMode.HALF_DOWN.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$java$math$RoundingMode[RoundingMode.HALF_UP.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$java$math$RoundingMode[RoundingMode.HALF_EVEN.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
