// Stand-in for a Dagger Lazy provider of the ads SDK.
package com.dalmeria.cattorrent.ads;

public interface LazyDependency {
}
