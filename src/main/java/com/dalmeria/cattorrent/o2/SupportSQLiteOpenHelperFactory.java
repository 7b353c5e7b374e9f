/*
 * Turns a Configuration into a SupportSQLiteOpenHelper, so callers depend only on this interface
 * and not on a concrete helper class.
 */
package com.dalmeria.cattorrent.o2;

import com.dalmeria.cattorrent.api.Configuration;

public interface SupportSQLiteOpenHelperFactory {
	/**
	 * Each call takes a configuration and returns a SupportSQLiteOpenHelper, which is Closeable.
	 */
	SupportSQLiteOpenHelper create(Configuration configuration);
}
