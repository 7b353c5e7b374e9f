// Stand-in for an ads SDK native ad listener holder (no member is called).
package com.dalmeria.cattorrent.ads;

public interface NativeAdHolder {
}
