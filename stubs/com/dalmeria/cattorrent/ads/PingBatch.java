// Stand-in for the ads SDK offline ping batch.
package com.dalmeria.cattorrent.ads;

import java.util.ArrayList;
import java.util.List;

public class PingBatch {
    public final List<String> entries = new ArrayList<>();

    public void addEntry(String entry) {
        entries.add(entry);
    }
}
