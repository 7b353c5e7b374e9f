// Stand-in for guava Suppliers (renamed copy in Play services).
package com.dalmeria.cattorrent.functions;

public final class Suppliers {
    public static ValueSupplier memoize(ValueSupplier delegate) {
        // Gives null in this stub, unlike guava's memoize, which returns a supplier that caches
        // the delegate's value.
        return null;
    }
}
