// Stand-in for an ads SDK holder of a load output.
package com.dalmeria.cattorrent.ads;

public class OutputHolder {
    public Object value;
}
