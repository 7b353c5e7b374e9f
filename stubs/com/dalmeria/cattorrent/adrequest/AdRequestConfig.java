// Stand-in for the ads SDK AdRequest built from its builder.
package com.dalmeria.cattorrent.adrequest;

public class AdRequestConfig {
    public final AdRequestBuilder builder;

    public AdRequestConfig(AdRequestBuilder builder) {
        this.builder = builder;
    }
}
