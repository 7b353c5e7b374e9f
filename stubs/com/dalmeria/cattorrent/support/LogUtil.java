// Stand-in for the ads SDK logging helper.
package com.dalmeria.cattorrent.support;

public final class LogUtil {
    public static void appendAndWarn(StringBuilder builder, String message, int value, String tag) {
    }
}
