/*
 * Callback interface that receives ValueProvider instances to register.
 */
package com.dalmeria.cattorrent.provider;

public interface ResultRegistrar {
    void register(ValueProvider provider);
}
