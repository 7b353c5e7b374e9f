// Stand-in for an ads SDK overlay session config.
package com.dalmeria.cattorrent.adsoverlay;

public class SessionConfig {
}
