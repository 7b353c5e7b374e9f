// Stand-in for the ads SDK copy of the ExoPlayer API 31 audio helper.
package com.dalmeria.cattorrent.media;

import android.media.AudioDescriptor;

public final class AudioCompat {
    public static AudioDescriptor toDescriptor(Object descriptor) {
        return null;
    }
}
