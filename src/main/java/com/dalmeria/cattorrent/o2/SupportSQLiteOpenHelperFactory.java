package com.dalmeria.cattorrent.o2;

import com.dalmeria.cattorrent.api.a0;

public interface SupportSQLiteOpenHelperFactory {
	/**
	 * Each call takes a configuration and returns a SupportSQLiteOpenHelper, which is Closeable.
	 */
	SupportSQLiteOpenHelper create(a0 configuration);
}
