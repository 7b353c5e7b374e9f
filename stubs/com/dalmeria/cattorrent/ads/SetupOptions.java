// Stand-in for ads SDK setup options (no member is called).
package com.dalmeria.cattorrent.ads;

public class SetupOptions {
}
