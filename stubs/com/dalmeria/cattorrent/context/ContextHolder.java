// Stand-in for a Firebase/Play-services context holder.
package com.dalmeria.cattorrent.context;

public class ContextHolder {
    public Object context;
}
