// Stand-in for the ads SDK collected signals.
package com.dalmeria.cattorrent.ads;

import android.os.Bundle;

import java.util.List;

public class SignalPayload {
    public final List signals;
    public final Bundle sizes;
    public final String tokenStatus;

    public SignalPayload(List signals, Bundle sizes, String tokenStatus) {
        this.signals = signals;
        this.sizes = sizes;
        this.tokenStatus = tokenStatus;
    }
}
