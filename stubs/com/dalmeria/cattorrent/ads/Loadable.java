// Stand-in for the ads SDK ad load resolver.
package com.dalmeria.cattorrent.ads;

public interface Loadable {
    AdLoadTask resolve(AdRequestKey key);
}
