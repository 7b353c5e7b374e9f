// Stand-in for an ads SDK load task builder.
package com.dalmeria.cattorrent.ads;

public class AdLoadTask {
    public int kind;
    public OutputHolder output;
    public Object result;

    public Object build() {
        return result;
    }
}
