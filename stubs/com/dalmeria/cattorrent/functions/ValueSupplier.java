// Stand-in for guava Supplier (renamed copy in Play services).
package com.dalmeria.cattorrent.functions;

public interface ValueSupplier {
    Object get();
}
