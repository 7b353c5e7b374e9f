// Stand-in for Flogger ContextDataProvider, as shaded in Play services measurement.
package com.dalmeria.cattorrent.core;

public abstract class BaseProvider {
}
