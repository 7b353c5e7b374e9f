// Stand-in for androidx.emoji2 FontRequestEmojiCompatConfig.FontRequestMetadataLoader: no downloadable font is fetched.
package com.dalmeria.cattorrent.fontloader;

import android.content.Context;

import com.dalmeria.cattorrent.fontfetch.FontFetcher;
import com.dalmeria.cattorrent.fonts.FontFetchResult;
import com.dalmeria.cattorrent.util.EmojiLoadCallback;

public class FontLoader {
    public final Object lock = new Object();
    public Context context;
    public FontFetcher fetcher;
    public EmojiLoadCallback callback;

    public FontFetchResult fetchFont() {
        // Status 1 (not found): font providers are not queried.
        FontFetchResult result = new FontFetchResult();
        result.statusCode = 1;
        return result;
    }

    public void cleanup() {
        synchronized (lock) {
            callback = null;
        }
    }
}
