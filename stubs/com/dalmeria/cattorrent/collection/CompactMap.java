// Stand-in for androidx.collection SimpleArrayMap.
package com.dalmeria.cattorrent.collection;

import java.util.HashMap;

/**
 * A java.util.HashMap here; SimpleArrayMap implements no Map interface.
 */
public class CompactMap extends HashMap {
}
