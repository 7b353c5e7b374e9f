// Stand-in for ads SDK request metadata (no member is called).
package com.dalmeria.cattorrent.ads;

public class Meta {
}
