// Stand-in for an obfuscated Google Mobile Ads SDK class (impression ping task); no network, nothing sent.
package com.dalmeria.cattorrent.j4;

public final class f {
    public Object H;
    public Object J;
    public Object K;
    public k F = new k();

    /**
     * The ping request for the given parts; sending it does nothing here.
     */
    public static f p(Object h, Object j, boolean flag, Object k) {
        f request = new f();
        request.H = h;
        request.J = j;
        request.K = k;
        return request;
    }

    public void k() {
    }
}
