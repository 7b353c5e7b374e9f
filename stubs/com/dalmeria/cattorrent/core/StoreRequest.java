// Stand-in for a Play services proto data store request.
package com.dalmeria.cattorrent.core;

public final class StoreRequest {
}
