// Stand-in for an ads SDK request key (no member is called).
package com.dalmeria.cattorrent.ads;

public class AdRequestKey {
}
