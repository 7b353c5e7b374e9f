// Stand-in for the ads SDK WebView client config (no member is called).
package com.dalmeria.cattorrent.ads;

public class ClientConfig {
}
