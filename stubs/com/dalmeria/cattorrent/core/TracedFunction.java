// Stand-in for an async function of the Play services storage wrapped to carry the current trace.
package com.dalmeria.cattorrent.core;

import com.dalmeria.cattorrent.concurrent.AsyncTransform;

public interface TracedFunction extends AsyncTransform {
}
