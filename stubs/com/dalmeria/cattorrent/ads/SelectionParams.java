// Stand-in for the ads SDK's ExoPlayer track selection parameters (no member is called).
package com.dalmeria.cattorrent.ads;

public class SelectionParams {
}
