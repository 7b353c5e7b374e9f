// Stand-in for the ads SDK's Dagger factory of one pipeline stage.
package com.dalmeria.cattorrent.ads;

public final class GmsSignalsFactory {
    public static final GmsSignalsFactory INSTANCE = new GmsSignalsFactory();
}
