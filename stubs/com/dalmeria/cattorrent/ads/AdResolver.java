// Stand-in for the ads SDK load-task resolver.
package com.dalmeria.cattorrent.ads;

public interface AdResolver {
    AdLoadTask resolve(AdRequestKey key);
}
