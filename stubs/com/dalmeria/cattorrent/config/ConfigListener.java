// Stand-in for the Play services measurement log callback.
package com.dalmeria.cattorrent.config;

import java.util.Map;

public interface ConfigListener {
    void dispatchLog(String tag, int code, Throwable cause, byte[] extrasBytes, Map extraHeaders);
}
