// Stand-in for an ads SDK view binding: the host and the view.
package com.dalmeria.cattorrent.ads;

public class ViewBinding {
    public Object host;
    public Object view;
}
