// Stand-in for androidx.webkit WebMessageCompat: string (type 0) or array buffer (type 1) data.
package com.dalmeria.cattorrent.webmessage;

public class WebMessageData {
    public final int type;
    public final String data;
    public final byte[] arrayBuffer;

    public WebMessageData(String data) {
        this.type = 0;
        this.data = data;
        this.arrayBuffer = null;
    }

    public WebMessageData(byte[] arrayBuffer) {
        this.type = 1;
        this.data = null;
        this.arrayBuffer = arrayBuffer;
    }
}
