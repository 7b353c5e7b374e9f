// Stand-in for javax.inject Provider as the ads SDK's Dagger factories take it.
package com.dalmeria.cattorrent.ads;

public interface DependencyProvider {
}
