/*
 * Writes settings obtained by reflection into a ComponentHost's writer. The constructor uses kind
 * to pick a string pair and an error code, resolved through the reporter, and passes them with the
 * host and request info to the base task. apply calls the given method with the stored context.
 * Then, while it holds the host's lock, it writes the returned array's entries through the writer,
 * calling prepare before each write. Kind 0 writes four limits, a mode and a state; any other
 * kind, including 1, writes two times.
 */
package com.dalmeria.cattorrent.ads;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class SettingsApplier extends BaseSettingsTask {
    public final int kind;
    public final Context context;

    public SettingsApplier(ComponentHost key,
                           RequestInfo holder,
                           Context context,
                           ErrorReporter reporter,
                           int kind) {
        // kind 1 selects the first string pair and 119. Any other value selects the second pair
        // and 115.
        super(
                kind == 1 ? "Gw9By3kOjW1dlKqpMN9Ru+bAsi5RkhHpFGEM1BbgghZLy9dbjqQnjubzrMDb//Uh" :
                        "BTx4gmr6iqVvyaR358mezAtZCPvtStL7BPHGGOJ4OcKHl+Vljn9A2vv4NNBM0FZk",
                kind == 1 ? "gb20XjpeCPjPPPz5rLevwoV0OQNDhI+r1LgAZVFNL3Y=" :
                        "84FqTQQSJD5YjosrKgct4ZY3fp+nQq6NhxB6H7N7GBg=",
                key,
                holder,
                reporter.resolve(kind == 1 ? 119 : 115)
        );
        this.kind = kind;
        this.context = context;
    }

    // The reflected static method returns an array of values that are copied into the writer.
    @Override
    public final void apply(Method method, ComponentHost config) throws IllegalAccessException, InvocationTargetException {
        switch (kind) {
            case 0:
                Context context = this.context;
                Object[] value = (Object[]) method.invoke("", context);
                // getClass() throws NullPointerException when the method returned null, so nothing
                // is written in that case.
                value.getClass();
                // Locking on the host keeps this group of writes together against other code that
                // synchronizes on the same host.
                synchronized (config) {
                    // Indices 0 to 3 must hold Integer values, or the cast throws; each is widened
                    // to long, so 5 becomes 5L.
                    long limitA = ((Integer) value[0]).intValue();
                    config.prepare();
                    ((SettingsWriter) config.writer).setLimitA(limitA);
                    long limitB = ((Integer) value[1]).intValue();
                    config.prepare();
                    ((SettingsWriter) config.writer).setLimitB(limitB);
                    long limitC = ((Integer) value[2]).intValue();
                    config.prepare();
                    ((SettingsWriter) config.writer).setLimitC(limitC);
                    long limitD = ((Integer) value[3]).intValue();
                    config.prepare();
                    ((SettingsWriter) config.writer).setLimitD(limitD);
                    Boolean boolean2 = (Boolean) value[4];
                    if (boolean2 == null) {
                        config.prepare();
                        ((SettingsWriter) config.writer).setModeA(3);
                    } else {
                        // Mode mapping: false gives 1, true gives 2, and null, handled above,
                        // gives 3.
                        int bool2val = true != boolean2.booleanValue() ? 1 : 2;
                        config.prepare();
                        ((SettingsWriter) config.writer).setModeA(bool2val);
                    }
                    Boolean boolean3 = (Boolean) value[5];
                    if (boolean3 == null) {
                        config.setState(3);
                    } else {
                        // The state uses the same mapping as mode A: false 1, true 2, null 3.
                        int bool3val = true == boolean3.booleanValue() ? 2 : 1;
                        config.setState(bool3val);
                    }
                    return;
                }
            default:
                Context context2 = this.context;
                Object[] value2 = (Object[]) method.invoke("", context2);
                value2.getClass();
                synchronized (config) {
                    // Indices 0 and 1 must be Long; a null element throws NullPointerException on
                    // unboxing before its own write.
                    long timeA = (Long) value2[0];
                    config.prepare();
                    ((SettingsWriter) config.writer).setTimeA(timeA);
                    long timeB = (Long) value2[1];
                    config.prepare();
                    ((SettingsWriter) config.writer).setTimeB(timeB);
                    return;
                }
        }
    }
}
