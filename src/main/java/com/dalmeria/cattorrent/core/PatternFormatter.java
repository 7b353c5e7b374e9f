/*
 * Scans and copies format messages in which "%%" stands for a literal percent and "%n" for the
 * line separator. indexOfPlaceholder finds the next other '%' term, and appendFormatted copies a
 * range with those two escapes expanded.
 */
package com.dalmeria.cattorrent.core;

import com.google.android.gms.internal.measurement.zzabo;

public abstract class PatternFormatter extends FormatParser {

    public static final String LINE_SEPARATOR;

    // Returns the index of the next '%' that starts a term other than "%%" or "%n", or -1 if there is none.
    public static int indexOfPlaceholder(int index, final String message) {
        // Example: "a%%b%sc" scanned from 0 skips the "%%" at 1 and returns 4.
        while (index < message.length()) {
            final int next = index + 1;
            if (message.charAt(index) != '%') {
                index = next;
                continue;
            }
            // A '%' as the last character of the message cannot start any term, so it throws
            // instead of returning.
            if (next >= message.length()) {
                throw new zzabo(zzabo.c("trailing unquoted '%' character", index, -1, message));
            }
            final char nextChar = message.charAt(next);
            if (nextChar != '%' && nextChar != 'n') {
                return index;
            }
            index += 2;
        }
        return -1;
    }

    // Appends message[index, end) to sb, turning "%%" into '%' and "%n" into the line separator.
    public final void appendFormatted(int index, final int end, final String message, final StringBuilder sb) {
        int beginIndex = index;
        while (index < end) {
            final int next = index + 1;
            if (message.charAt(index) == '%') {
                // A '%' at end-1 stops the loop and is copied verbatim by the tail append, unlike
                // indexOfPlaceholder, which rejects a '%' at the end of the message.
                if (next == end) {
                    break;
                }
                final char nextChar = message.charAt(next);
                if (nextChar == '%') {
                    // Copying through next keeps only the first '%'; e.g. "50%%x" over [0,5)
                    // appends "50%", jumps to 4 and finishes with "x".
                    sb.append(message, beginIndex, next);
                    beginIndex = index + 2;
                    index = beginIndex;
                    continue;
                }
                if (nextChar == 'n') {
                    sb.append(message, beginIndex, index);
                    sb.append(PatternFormatter.LINE_SEPARATOR);
                    beginIndex = index + 2;
                    index = beginIndex;
                    continue;
                }
            }
            index = next;
        }
        if (beginIndex < end) {
            sb.append(message, beginIndex, end);
        }
    }

    static {
        String s;
        // If reading the property throws SecurityException, "\n" is used instead.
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
