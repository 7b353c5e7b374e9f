// Stand-in for the ads SDK offline signal store: its context, logger and version.
package com.dalmeria.cattorrent.ads;

public final class jn0 {
    public Object z;
    public Object A;
    public Object B;
}
