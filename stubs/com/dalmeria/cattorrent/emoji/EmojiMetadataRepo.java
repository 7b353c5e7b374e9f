// Stand-in for androidx.emoji2 MetadataRepo: the emoji typeface and its metadata.
package com.dalmeria.cattorrent.emoji;

import android.graphics.Typeface;

public class EmojiMetadataRepo {
    public final Typeface typeface;
    public final Object metadata;
    public Object channelSource;

    public EmojiMetadataRepo(Typeface typeface, Object metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }
}
