// Stand-in for ads SDK overlay session parameters.
package com.dalmeria.cattorrent.adsoverlay;

public class SessionParams {
}
