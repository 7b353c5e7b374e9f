// Stand-in for the ads SDK clearcut logger: logs nothing.
package com.dalmeria.cattorrent.ads;

public final class jh {
    public boolean c;
    public BufferBase b;

    public void a(ka0 modifier) {
    }

    public void b(int event) {
    }
}
