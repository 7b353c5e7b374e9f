/*
 * Declares a helper contract whose write-ahead logging can be switched on or off with one boolean
 * flag.
 */
package com.dalmeria.cattorrent.o2;

import java.io.Closeable;

/**
 * Closeable, so the holder of an instance should close it when done.
 */
public interface SupportSQLiteOpenHelper extends Closeable {
	com.dalmeria.cattorrent.p2.SupportSQLiteDatabase d();

	void setWriteAheadLoggingEnabled(boolean enabled);
}
