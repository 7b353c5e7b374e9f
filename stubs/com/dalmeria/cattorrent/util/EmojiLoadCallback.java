// Stand-in for androidx.emoji2 EmojiCompat.MetadataRepoLoaderCallback.
package com.dalmeria.cattorrent.util;

import com.dalmeria.cattorrent.emoji.EmojiMetadataRepo;

/**
 * An interface here; androidx declares an abstract class.
 */
public interface EmojiLoadCallback {
    void onLoaded(EmojiMetadataRepo repo);

    void onFailed(Throwable throwable);
}
