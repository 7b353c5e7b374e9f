// Stand-in for the ads SDK's Tink key parameters base (no member is called).
package com.dalmeria.cattorrent.ads;

public class PrimitiveKey {
}
