// Stand-in for androidx sqlite SupportSQLiteOpenHelper.Configuration.
package com.dalmeria.cattorrent.api;

/**
 * Holds no fields, unlike SupportSQLiteOpenHelper.Configuration, which carries the context, name
 * and callback.
 */
public final class Configuration {
}
