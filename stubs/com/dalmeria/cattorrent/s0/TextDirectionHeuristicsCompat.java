// Stand-in for androidx.core TextDirectionHeuristicsCompat: its heuristics.
package com.dalmeria.cattorrent.s0;

import com.dalmeria.cattorrent.j6.SignalUploader;

public final class TextDirectionHeuristicsCompat {
    public static SignalUploader a;
}
