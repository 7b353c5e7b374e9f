// Stand-in for a Play-services measurement flag value source: gives the flag's current value.
package com.dalmeria.cattorrent.source;

public interface ConfigSource {
    Object resolveValue();
}
