// Stand-in for an unidentified library handle (Play services measurement) kept by LockPair.
package com.dalmeria.cattorrent.core;

public final class LockHandle {
}
