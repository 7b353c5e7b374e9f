// Stand-in for the ads SDK ResponseInfo (no member is called).
package com.dalmeria.cattorrent.ads;

public class AdResponseInfo {
}
