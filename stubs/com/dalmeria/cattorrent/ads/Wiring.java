// Stand-in for the ads SDK component graph: its provider and error reporter.
package com.dalmeria.cattorrent.ads;

public class Wiring {
    public Object provider;
    public Object reporter;
}
