/*
 * Holds one mutable boolean flag, which is false until a caller sets it.
 */
package com.dalmeria.cattorrent.state;

public final class StateHolder {
    public boolean enabled;
}
