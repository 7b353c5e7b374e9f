// Stand-in for a marker interface of a merged Firebase role.
package com.dalmeria.cattorrent.config;

public interface ConfigSource {
}
