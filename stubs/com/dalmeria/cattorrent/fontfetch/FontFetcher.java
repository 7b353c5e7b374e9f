// Stand-in for androidx.emoji2 FontRequestEmojiCompatConfig.FontProviderHelper.
package com.dalmeria.cattorrent.fontfetch;

public class FontFetcher {
}
