// Stand-in for an ads SDK host of an ad controller.
package com.dalmeria.cattorrent.ads;

public class AdHost {
    public AdController controller;
    public boolean started;
}
