// Stand-in for an ads SDK view host (no member is called).
package com.dalmeria.cattorrent.ads;

public class ViewHost {
}
