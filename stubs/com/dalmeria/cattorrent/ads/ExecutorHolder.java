// Stand-in for an ads SDK component that owns an executor.
package com.dalmeria.cattorrent.ads;

import java.util.concurrent.Executor;

public class ExecutorHolder {
    public Executor executor;
}
