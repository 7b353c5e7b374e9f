// Stand-in for the ads SDK's ExoPlayer SubtitleParser.Factory (no member is called).
package com.dalmeria.cattorrent.ads;

public interface SubtitleParserFactory {
}
