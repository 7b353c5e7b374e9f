// Stand-in for a Dagger-style provider.
package com.dalmeria.cattorrent.providers;

public interface ContextProvider {
    Object get();
}
