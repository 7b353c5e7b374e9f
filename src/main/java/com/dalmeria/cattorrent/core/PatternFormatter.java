package com.dalmeria.cattorrent.core;

import com.google.android.gms.internal.measurement.zzabo;

public abstract class PatternFormatter extends FormatParser {

    public static final String LINE_SEPARATOR;

    // Returns the index of the next '%' that starts a term other than "%%" or "%n", or -1 if there is none.
    public static int indexOfPlaceholder(int n, final String s) {
        while (n < s.length()) {
            final int next = n + 1;
            if (s.charAt(n) != '%') {
                n = next;
                continue;
            }
            if (next >= s.length()) {
                throw new zzabo(zzabo.c("trailing unquoted '%' character", n, -1, s));
            }
            final char char1 = s.charAt(next);
            if (char1 != '%' && char1 != 'n') {
                return n;
            }
            n += 2;
        }
        return -1;
    }

    // Appends s[n, n2) to sb, turning "%%" into '%' and "%n" into the line separator.
    public final void appendFormatted(int n, final int n2, final String s, final StringBuilder sb) {
        int beginIndex = n;
        while (n < n2) {
            final int next = n + 1;
            if (s.charAt(n) == '%') {
                if (next == n2) {
                    break;
                }
                final char char1 = s.charAt(next);
                if (char1 == '%') {
                    sb.append(s, beginIndex, next);
                    beginIndex = n + 2;
                    n = beginIndex;
                    continue;
                }
                if (char1 == 'n') {
                    sb.append(s, beginIndex, n);
                    sb.append(PatternFormatter.LINE_SEPARATOR);
                    beginIndex = n + 2;
                    n = beginIndex;
                    continue;
                }
            }
            n = next;
        }
        if (beginIndex < n2) {
            sb.append(s, beginIndex, n2);
        }
    }

    static {
        String s;
        try {
            s = System.getProperty("line.separator");
            if (!s.matches("")) {
                s = "\n";
            }
        }
        catch (SecurityException ex) {
            s = "\n";
        }
        LINE_SEPARATOR = s;
    }
}
