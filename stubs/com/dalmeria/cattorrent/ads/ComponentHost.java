// Stand-in for an ads SDK component host (no member is called).
package com.dalmeria.cattorrent.ads;

public class ComponentHost {
}
