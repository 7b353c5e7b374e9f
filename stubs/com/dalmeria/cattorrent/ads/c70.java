// Stand-in for an ads SDK executor: runs nothing.
package com.dalmeria.cattorrent.ads;

public final class c70 {
    public void h(Object task) {
    }
}
