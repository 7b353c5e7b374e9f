/*
 * Two shared lock handles, plus an abstract release that subclasses implement.
 */
package com.dalmeria.cattorrent.core;

public abstract class LockPair {
    public static final LockHandle READ_LOCK = new LockHandle();
    public static final LockHandle WRITE_LOCK = new LockHandle();

    public abstract void release();
}
