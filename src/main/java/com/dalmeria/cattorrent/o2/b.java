package com.dalmeria.cattorrent.o2;

import com.dalmeria.cattorrent.api.Configuration;

public interface b {
	/**
	 * Each call takes a configuration and returns a c, which is Closeable.
	 */
	c a(Configuration configuration);
}
