// Stand-in for the Play services on-complete task listener.
package com.dalmeria.cattorrent.results;

import com.dalmeria.cattorrent.appset.AdapterSlot;

public class CompletionCallback {
    public CompletionCallback(DirectRunner runner, AdapterSlot listener) {
    }
}
