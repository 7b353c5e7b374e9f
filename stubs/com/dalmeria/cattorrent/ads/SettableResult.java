// Stand-in for the ads SDK's copy of Guava's settable future.
package com.dalmeria.cattorrent.ads;

public class SettableResult extends PendingResult {
}
