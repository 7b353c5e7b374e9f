// Stand-in for the ads SDK copy of ExoPlayer: a listener event (no member is called).
package com.dalmeria.cattorrent.ads;

public interface TaskAction {
}
