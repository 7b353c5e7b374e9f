// Stand-in for a Play services request base (no member is called).
package com.dalmeria.cattorrent.request;

public class BaseRequest {
    public BaseRequest(int version, int kind) {
    }
}
