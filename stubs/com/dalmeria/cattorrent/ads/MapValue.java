// Stand-in for the ads SDK's VM map value.
package com.dalmeria.cattorrent.ads;

public final class MapValue {
}
