package com.dalmeria.cattorrent.ads;

import com.dalmeria.cattorrent.util.BitUtil;

public final class TorrentLimits extends GeneratedMessage {
    private static final TorrentLimits DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private int bitField0;
    private int maxConnections;
    private int maxDownloads;
    private int maxPeers;
    private int maxUploads;

    static {
        DEFAULT_INSTANCE = new TorrentLimits();
        GeneratedMessage.registerDefaultInstance(TorrentLimits.class, TorrentLimits.DEFAULT_INSTANCE);
    }

    public TorrentLimits() {
        super();
        this.maxDownloads = 1000;
        this.maxUploads = 1000;
        this.maxPeers = 1000;
        this.maxConnections = 1000;
    }

    // Dispatches on the requested message operation; unsupported operations throw.
    @Override
    public final Object dynamicMethod(final int n, final GeneratedMessage generatedMessage) {
        switch (BitUtil.ordinal(n)) {
            case 0: {
                return (byte)1;
            }
            case 2: {
                return new RawMessageInfo(TorrentLimits.DEFAULT_INSTANCE, "", new Object[] { "", "", LimitValueVerifier.INSTANCE, "", LimitValueVerifier.INSTANCE, "", LimitValueVerifier.INSTANCE, "", LimitValueVerifier.INSTANCE });
            }
            case 3: {
                return new TorrentLimits();
            }
            case 4: {
                return new TorrentLimitsBuilder(TorrentLimits.DEFAULT_INSTANCE);
            }
            case 5: {
                return TorrentLimits.DEFAULT_INSTANCE;
            }
            case 6: {
                MessageParser parser;
                if ((parser = TorrentLimits.PARSER) == null) {
                    synchronized (TorrentLimits.class) {
                        if ((parser = TorrentLimits.PARSER) == null) {
                            parser = new ParserImpl(TorrentLimits.DEFAULT_INSTANCE);
                            TorrentLimits.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            default: {
                throw null;
            }
        }
    }
}
