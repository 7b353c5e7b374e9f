// Stand-in for the Play services task executors.
package com.dalmeria.cattorrent.results;

public final class TaskRunners {
    public static final DirectRunner DIRECT = null;
}
