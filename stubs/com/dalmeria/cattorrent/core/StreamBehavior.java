// Stand-in for Mobstore SyncingBehavior (Play services): finds the file stream in a stream chain.
package com.dalmeria.cattorrent.core;

import java.util.ArrayList;

public final class StreamBehavior {
    public Object fileStream;
    public Object lastStream;

    public StreamBehavior(int kind) {
    }

    public void apply(ArrayList streams) {
    }
}
