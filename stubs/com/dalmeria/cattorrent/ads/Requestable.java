// Stand-in for the ads SDK signal source.
package com.dalmeria.cattorrent.ads;

import com.google.android.gms.internal.ads.zzcar;
import com.google.common.util.concurrent.ListenableFuture;

public interface Requestable {
    ListenableFuture buildSignalsFuture();

    ListenableFuture startSignalRequest(zzcar request);
}
