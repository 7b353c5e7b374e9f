// Stand-in for the ads SDK ad request parcel (no member is called).
package com.dalmeria.cattorrent.ads;

public class AdRequestHolder {
}
