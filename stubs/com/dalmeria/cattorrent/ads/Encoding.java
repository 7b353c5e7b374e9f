// Stand-in for the ads SDK's protobuf Internal charset constant.
package com.dalmeria.cattorrent.ads;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class Encoding {
    public static final Charset UTF8 = StandardCharsets.UTF_8;

    private Encoding() {
    }
}
