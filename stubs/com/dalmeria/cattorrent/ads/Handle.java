// Stand-in for an ads SDK handle (no member is called).
package com.dalmeria.cattorrent.ads;

public class Handle {
}
