// Stand-in for the ads SDK's AdView host: its listener.
package com.dalmeria.cattorrent.adview;

import com.dalmeria.cattorrent.ads.AdViewListener;

public class AdViewHost {
    public AdViewListener listener;
}
