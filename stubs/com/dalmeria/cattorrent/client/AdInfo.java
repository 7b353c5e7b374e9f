// Stand-in for the advertising ID info (no member is called).
package com.dalmeria.cattorrent.client;

public class AdInfo {
}
