// Stand-in for the ads SDK advertising-ID client wrapper.
package com.dalmeria.cattorrent.ads;

import com.dalmeria.cattorrent.client.AdInfo;

public class Wrapper {
    public Delegate delegate;

    /** The advertising-ID client. */
    public interface Delegate {
        AdInfo getAdInfo() throws Exception;
    }
}
