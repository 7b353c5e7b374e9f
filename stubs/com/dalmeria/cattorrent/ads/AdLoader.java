// Stand-in for the ads SDK ad loader interface.
package com.dalmeria.cattorrent.ads;

import com.google.common.util.concurrent.ListenableFuture;

public interface AdLoader {
    ListenableFuture requestAd(AdRequest adRequest, Loadable loadable);
}
