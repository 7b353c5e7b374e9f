// Stand-in for an ads SDK holder of a load result.
package com.dalmeria.cattorrent.ads;

public class ResultHolder {
    public Object value;
}
