// Stand-in for an ads SDK ad state (no member is called).
package com.dalmeria.cattorrent.ads;

public class AdState {
}
