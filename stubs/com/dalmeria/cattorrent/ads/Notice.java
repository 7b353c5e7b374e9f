// Stand-in for an ads SDK session notice.
package com.dalmeria.cattorrent.ads;

public class Notice {
    public final Object data;
    public final int code;

    public Notice(Object data, int code) {
        this.data = data;
        this.code = code;
    }
}
