// Stand-in for the ads SDK's ExoPlayer MediaCodec adapter.
package com.dalmeria.cattorrent.ads;

import android.os.Bundle;

public interface Parser {
    void queueInput(int index, long presentationTimeUs, int size, int flags);

    void queueSecureInput(int index, SampleInfo info, long presentationTimeUs, int flags);

    void setParams(Bundle params);
}
