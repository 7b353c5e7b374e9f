// Stand-in for an ads SDK view built by a view factory (no member is called).
package com.dalmeria.cattorrent.ads;

public class BuiltAdView {
}
