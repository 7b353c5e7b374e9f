// Stand-in for protobuf-lite: the generated builder of the ads SDK's AdLimits message.
package com.dalmeria.cattorrent.ads;

public final class AdLimitsBuilder {
    public AdLimitsBuilder(AdLimits defaultInstance) {
    }
}
