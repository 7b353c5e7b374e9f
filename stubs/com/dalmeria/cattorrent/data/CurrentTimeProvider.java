// Stand-in for Crashlytics' CurrentTimeProvider handed to the settings JSON parser.
package com.dalmeria.cattorrent.data;

public class CurrentTimeProvider {
}
