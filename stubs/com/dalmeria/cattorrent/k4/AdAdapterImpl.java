// Stand-in for the ads SDK no-op ad loader.
package com.dalmeria.cattorrent.k4;

public class AdAdapterImpl implements AdAdapter {
    public AdAdapterImpl(AdsServiceStub builder) {
    }
}
