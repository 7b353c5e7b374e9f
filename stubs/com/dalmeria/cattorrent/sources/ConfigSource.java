// Stand-in for a Dagger-style provider.
package com.dalmeria.cattorrent.sources;

public interface ConfigSource {
    Object get();
}
