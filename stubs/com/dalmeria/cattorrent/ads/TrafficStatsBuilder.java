// Stand-in for protobuf-lite: the generated builder of the ads SDK's TrafficStats message.
package com.dalmeria.cattorrent.ads;

public final class TrafficStatsBuilder {
    /**
     * Ignored here, whereas a protobuf-lite builder keeps the default instance it is given.
     */
    public TrafficStatsBuilder(TrafficStats defaultInstance) {
    }
}
