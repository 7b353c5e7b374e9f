// Stand-in for the ads SDK's settable future with its listener list.
package com.dalmeria.cattorrent.ads;

import com.google.common.util.concurrent.AbstractFuture;
import com.google.common.util.concurrent.ExecutionList;

public class PendingFuture extends AbstractFuture<Object> {
    public final ExecutionList listeners = new ExecutionList();
}
