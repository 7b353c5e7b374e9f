// Stand-in for protobuf-lite Internal.EnumVerifier: the ads SDK's verifier of AdLimits' enum fields.
package com.dalmeria.cattorrent.ads;

public final class LimitValueVerifier {
    public static final LimitValueVerifier INSTANCE = new LimitValueVerifier();
}
