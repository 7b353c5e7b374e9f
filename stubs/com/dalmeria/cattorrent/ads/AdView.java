// Stand-in for an ads SDK internal ad view holder.
package com.dalmeria.cattorrent.ads;

public class AdView {
    public Object view;

    public void attach(Object view) {
        this.view = view;
    }
}
