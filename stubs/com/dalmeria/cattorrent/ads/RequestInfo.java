// Stand-in for the ads SDK signal request info (no member is called).
package com.dalmeria.cattorrent.ads;

public class RequestInfo {
}
