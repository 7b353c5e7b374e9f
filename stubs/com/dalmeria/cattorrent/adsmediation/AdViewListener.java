// Stand-in for the ads SDK mediation banner listener.
package com.dalmeria.cattorrent.adsmediation;

public interface AdViewListener {
}
