// Stand-in for guava's PercentEscaper with its tables open (safeOctets, plusForSpace, hex digits).
package com.dalmeria.cattorrent.escape;

public final class UrlPercentEscaper {
    public static final char[] PLUS_SIGN = {'+'};
    public static final char[] UPPER_HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public final boolean plusForSpace;
    public final boolean[] safeOctets;

    /**
     * Letters and digits are always safe; safeChars adds more.
     */
    public UrlPercentEscaper(String safeChars, boolean plusForSpace) {
        // Unlike guava, letters, digits, or a space with plusForSpace are not rejected here.
        String all = safeChars + "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        int max = -1;
        for (int i = 0; i < all.length(); i++) {
            max = Math.max(max, all.charAt(i));
        }
        this.safeOctets = new boolean[max + 1];
        for (int i = 0; i < all.length(); i++) {
            safeOctets[all.charAt(i)] = true;
        }
        this.plusForSpace = plusForSpace;
    }
}
