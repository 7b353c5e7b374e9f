// Stand-in for the ads SDK's Tink key pool (no member is called).
package com.dalmeria.cattorrent.ads;

public class Pool {
}
