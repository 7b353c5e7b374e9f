// Stand-in for Firebase components' instance provider.
package com.dalmeria.cattorrent.providers;

public interface ComponentProvider {
    Object get();
}
