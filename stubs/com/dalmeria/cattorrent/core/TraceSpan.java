// Stand-in for a tracing span of the Play services measurement storage (Tink/Mobstore trace): closed when the traced work ends.
package com.dalmeria.cattorrent.core;

import java.io.Closeable;

public interface TraceSpan extends Closeable {
}
