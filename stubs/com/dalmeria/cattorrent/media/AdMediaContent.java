// Stand-in for the ads SDK MediaContent (no member is called).
package com.dalmeria.cattorrent.media;

public interface AdMediaContent {
}
