// Stand-in for guava's Strings/MoreObjects/Preconditions helpers under a renamed name: hands on to guava.
package com.dalmeria.cattorrent.base;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

public final class ObjectHelper {
    private ObjectHelper() {
    }

    public static boolean isNullOrEmpty(String string) {
        return Strings.isNullOrEmpty(string);
    }

    public static <T> T firstNonNull(T first, T second) {
        return MoreObjects.firstNonNull(first, second);
    }

    public static void checkArgument(boolean expression, String template, Object arg) {
        Preconditions.checkArgument(expression, template, arg);
    }

    public static ToStringHelper toStringHelper(Object self) {
        return new ToStringHelper(MoreObjects.toStringHelper(self));
    }

    /**
     * guava's ToStringHelper with the value given before its name.
     */
    public static final class ToStringHelper {
        private final MoreObjects.ToStringHelper helper;

        ToStringHelper(MoreObjects.ToStringHelper helper) {
            this.helper = helper;
        }

        public ToStringHelper add(Object value, String name) {
            helper.add(name, value);
            return this;
        }

        public ToStringHelper addRaw(String name, String value) {
            helper.add(name, value);
            return this;
        }

        @Override
        public String toString() {
            return helper.toString();
        }
    }
}
