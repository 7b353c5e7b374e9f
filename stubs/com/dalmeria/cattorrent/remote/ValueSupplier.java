// Stand-in for a Dagger-style provider.
package com.dalmeria.cattorrent.remote;

public interface ValueSupplier {
    Object get();
}
