// Stand-in for an ads SDK source type (no member is called).
package com.dalmeria.cattorrent.ads;

public class Source {
}
