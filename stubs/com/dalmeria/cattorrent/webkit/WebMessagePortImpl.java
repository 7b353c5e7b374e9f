// Stand-in for androidx.webkit WebMessagePortImpl: the wrapped boundary port.
package com.dalmeria.cattorrent.webkit;

import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;

public class WebMessagePortImpl {
    public WebMessagePortBoundaryInterface port;
}
