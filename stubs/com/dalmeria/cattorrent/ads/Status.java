// Stand-in for the ads SDK token status: value and signature.
package com.dalmeria.cattorrent.ads;

public class Status {
    public String value;
    public Object signature;

    public boolean isValid() {
        return false;
    }
}
