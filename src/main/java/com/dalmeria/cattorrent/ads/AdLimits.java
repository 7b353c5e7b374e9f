/*
 * A generated message type that holds four ad limits: downloads, uploads, peers and connections.
 * Each limit is 1000 until it is set. dynamicMethod answers the message runtime's requests by
 * number: an initialization constant, the schema, a new instance, a builder, the shared default
 * instance, or a parser created on first use.
 */
package com.dalmeria.cattorrent.ads;

import com.dalmeria.cattorrent.util.BitUtil;

public final class AdLimits extends GeneratedMessage {
    /**
     * Built and registered in the static block; cases 2, 4 and 5 hand it out.
     */
    private static final AdLimits DEFAULT_INSTANCE;
    /**
     * volatile, so the double-checked creation in case 6 shows a fully built parser to other
     * threads.
     */
    private static volatile MessageParser PARSER;
    private int bitField0;
    private int maxConnections;
    private int maxDownloads;
    private int maxPeers;
    private int maxUploads;

    static {
        DEFAULT_INSTANCE = new AdLimits();
        GeneratedMessage.registerDefaultInstance(AdLimits.class, AdLimits.DEFAULT_INSTANCE);
    }

    public AdLimits() {
        super();
        // DEFAULT_INSTANCE is made with this constructor too, so the default also holds 1000 for
        // each limit.
        this.maxDownloads = 1000;
        this.maxUploads = 1000;
        this.maxPeers = 1000;
        this.maxConnections = 1000;
    }

    // Dispatches on the requested message operation; unsupported operations throw.
    @Override
    public final Object dynamicMethod(final int method, final GeneratedMessage generatedMessage) {
        // BitUtil.ordinal maps the raw method number to the case index. Index 1 has no branch and
        // falls to default.
        switch (BitUtil.ordinal(method)) {
            case 0: {
                return (byte)1;
            }
            case 2: {
                // The schema pairs each of the four limit fields with LimitValueVerifier.
                return new RawMessageInfo(AdLimits.DEFAULT_INSTANCE, "", new Object[] { "", "", LimitValueVerifier.INSTANCE, "", LimitValueVerifier.INSTANCE, "", LimitValueVerifier.INSTANCE, "", LimitValueVerifier.INSTANCE });
            }
            case 3: {
                return new AdLimits();
            }
            case 4: {
                return new AdLimitsBuilder(AdLimits.DEFAULT_INSTANCE);
            }
            case 5: {
                return AdLimits.DEFAULT_INSTANCE;
            }
            case 6: {
                MessageParser parser;
                // The unlocked read skips the lock once a parser exists. The second read under the
                // lock stops two threads from each making a parser.
                if ((parser = AdLimits.PARSER) == null) {
                    synchronized (AdLimits.class) {
                        if ((parser = AdLimits.PARSER) == null) {
                            parser = new ParserImpl(AdLimits.DEFAULT_INSTANCE);
                            AdLimits.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            default: {
                // throw null raises a NullPointerException for every unhandled index.
                throw null;
            }
        }
    }
}
