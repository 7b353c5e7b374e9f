// Stand-in for an ads SDK view factory's settings (no member is called).
package com.dalmeria.cattorrent.ads;

public class AdSettings {
}
