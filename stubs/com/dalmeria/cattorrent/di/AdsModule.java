// Stand-in for the ads SDK's Dagger module.
package com.dalmeria.cattorrent.di;

public final class AdsModule {
}
