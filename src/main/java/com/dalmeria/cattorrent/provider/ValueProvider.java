/*
 * Supplies an untyped value on demand, so callers must cast it.
 */
package com.dalmeria.cattorrent.provider;

public interface ValueProvider {
    Object get();
}
