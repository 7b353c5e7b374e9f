// Stand-in for the ads SDK AdRequest.Builder.
package com.dalmeria.cattorrent.adrequest;

public class AdRequestBuilder {
    public final int kind;

    public AdRequestBuilder(int kind) {
        this.kind = kind;
    }
}
