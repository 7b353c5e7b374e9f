// Stand-in for the ads SDK component builder: its shared providers.
package com.dalmeria.cattorrent.ads;

public class Params {
    public Object sourceRef;
    public Object executorRef;
    public Object optionsRef;
    public Object timerRef;
    public Object loggerRef;
}
