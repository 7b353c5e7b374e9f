/*
 * Holds one string in percent-encoded form, decoded form or both, filling in the missing side on
 * first request and caching it in its public field. getDecoded runs URLDecoder on the encoded
 * text. getEncoded scans for characters that UriEscapers.URL_ESCAPER does not mark safe and writes
 * UTF-8 percent escapes for them into a reusable char buffer. Equality and hashing go through
 * getDecoded, so an instance built from "a%20b" equals one built from "a b", while toString gives
 * the encoded side.
 */
package com.dalmeria.cattorrent.uri;

import com.dalmeria.cattorrent.escape.UriEscapers;
import com.dalmeria.cattorrent.escape.UrlPercentEscaper;
import com.dalmeria.cattorrent.pool.ThreadBuffers;
import com.dalmeria.cattorrent.strings.IntMixer;

import j$.util.Objects;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class EncodedString implements Serializable {

    /**
     * Either field may be set directly; the getters do not check that the two agree when both are
     * non-null, and each getter writes only its own field, and only when that field is null.
     */
    public String decoded;
    public String encoded;

    /**
     * Returns null when neither side is set. A '+' stays a plus sign, as in a path segment.
     * URLDecoder rejects malformed '%' sequences with IllegalArgumentException.
     */
    public String getDecoded() {
        if (this.decoded == null) {
            String enc = this.encoded;
            if (enc == null) return null;

            try {
                // Rewriting '+' as %2B first is what keeps it a plus sign, since URLDecoder turns
                // a bare '+' into a space.
                decoded = URLDecoder.decode(enc.replace("+", "%2B"), "UTF8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }
        return decoded;
    }

    public String getEncoded() {
        if (this.encoded == null) {
            String dec = this.decoded;
            if (dec == null) return null;

            UrlPercentEscaper escaper = UriEscapers.URL_ESCAPER;
            boolean[] safeOctets = escaper.safeOctets;
            int length = dec.length();
            int index = 0;
            // Fast path: while each char is safe the index just advances; if the loop ends without
            // finding an unsafe char, dec is cached unchanged as the encoded form.
            while (index < length) {
                char ch = dec.charAt(index);
                if (ch < safeOctets.length && safeOctets[ch]) {
                    index++;
                    continue;
                }
                // percent-encode the rest of the string, starting at the first unsafe character
                int end = dec.length();
                // dest is written from index 0; when it is too small, a larger array replaces it
                // only in this local variable.
                char[] dest = (char[]) ThreadBuffers.BUFFER.get();
                Objects.requireNonNull(dest);
                // unescapedStart marks the first char of the pending run of safe chars not yet
                // copied to dest; destIndex counts the chars written so far.
                int unescapedStart = 0;
                int destIndex = 0;
                while (index < end) {
                    if (index >= end) {
                        throw new IndexOutOfBoundsException("Index exceeds specified range");
                    }
                    int afterChar = index + 1;
                    int cp = dec.charAt(index);
                    // A high surrogate (0xD800 to 0xDBFF) must be followed by a low one, and the
                    // pair is combined into one code point; a lone low surrogate is rejected at
                    // once.
                    if (cp >= 55296 && cp <= 57343) {
                        if (cp > 56319) {
                            throw new IllegalArgumentException("Unexpected low surrogate character '" + (char) cp
                                    + "' with value " + cp + " at index " + index + " in '" + dec + "'");
                        }
                        if (afterChar == end) {
                            // A high surrogate as the last char is flagged by negating it, which
                            // the check below turns into an exception.
                            cp = -cp;
                        } else {
                            char low = dec.charAt(afterChar);
                            if (!Character.isLowSurrogate(low)) {
                                throw new IllegalArgumentException("Expected low surrogate but got char '" + low
                                        + "' with value " + (int) low + " at index " + afterChar + " in '" + dec + "'");
                            }
                            cp = Character.toCodePoint((char) cp, low);
                        }
                    }
                    if (cp < 0) {
                        throw new IllegalArgumentException("Trailing high surrogate at end of input");
                    }
                    char[] hexDigits = UrlPercentEscaper.UPPER_HEX_DIGITS;
                    char[] escaped;
                    // Each branch yields the replacement chars for cp, or null when it stays as
                    // is; the UTF-8 byte count follows the range: up to 127 one byte, up to 2047
                    // two, up to 65535 three, otherwise four.
                    if (cp < safeOctets.length && safeOctets[cp]) {
                        escaped = null;
                    } else if (cp == 32 && escaper.plusForSpace) {
                        escaped = UrlPercentEscaper.PLUS_SIGN;
                    } else if (cp <= 127) {
                        escaped = new char[3];
                        escaped[0] = '%';
                        escaped[2] = hexDigits[cp & 0xf];
                        escaped[1] = hexDigits[cp >>> 4];
                    } else if (cp <= 2047) {
                        escaped = new char[6];
                        escaped[0] = '%';
                        escaped[3] = '%';
                        escaped[5] = hexDigits[cp & 0xf];
                        // Continuation bytes have the form 10xxxxxx, so their high nibble is 8
                        // plus two payload bits. For U+00E9 (233) the nibble indices come out as
                        // 12, 3, 10 and 9, giving the bytes 0xC3 0xA9, written as %C3%A9.
                        escaped[4] = hexDigits[cp >>> 4 & 3 | 8];
                        escaped[2] = hexDigits[cp >>> 6 & 0xf];
                        escaped[1] = hexDigits[0xc | cp >>> 10];
                    } else if (cp <= 65535) {
                        escaped = new char[9];
                        escaped[0] = '%';
                        // Three-byte sequences start with 0xE_, so the lead nibble is fixed and
                        // only cp >>> 12 is looked up.
                        escaped[1] = 'E';
                        escaped[3] = '%';
                        escaped[6] = '%';
                        escaped[8] = hexDigits[cp & 0xf];
                        escaped[7] = hexDigits[cp >>> 4 & 3 | 8];
                        escaped[5] = hexDigits[cp >>> 6 & 0xf];
                        escaped[4] = hexDigits[cp >>> 10 & 3 | 8];
                        escaped[2] = hexDigits[cp >>> 12];
                    } else {
                        if (cp > 1114111) {
                            throw new IllegalArgumentException(IntMixer.concat(cp, "Invalid unicode character value "));
                        }
                        escaped = new char[12];
                        escaped[0] = '%';
                        // Four-byte sequences start with 0xF_, with the top three payload bits, cp
                        // >>> 18, in the low nibble; values above 0x10FFFF were rejected just
                        // before.
                        escaped[1] = 'F';
                        escaped[3] = '%';
                        escaped[6] = '%';
                        escaped[9] = '%';
                        escaped[11] = hexDigits[cp & 0xf];
                        escaped[10] = hexDigits[cp >>> 4 & 3 | 8];
                        escaped[8] = hexDigits[cp >>> 6 & 0xf];
                        escaped[7] = hexDigits[cp >>> 10 & 3 | 8];
                        escaped[5] = hexDigits[cp >>> 12 & 0xf];
                        escaped[4] = hexDigits[cp >>> 16 & 3 | 8];
                        escaped[2] = hexDigits[cp >>> 18 & 7];
                    }
                    int nextIndex = (Character.isSupplementaryCodePoint(cp) ? 2 : 1) + index;
                    if (escaped != null) {
                        int charsSkipped = index - unescapedStart;
                        int destLimit = destIndex + charsSkipped;
                        int sizeNeeded = escaped.length + destLimit;
                        if (dest.length < sizeNeeded) {
                            // The new size leaves room for the rest of the input unescaped plus 32
                            // spare chars; a negative sum means the int overflowed.
                            int newSize = end - index + sizeNeeded + 32;
                            if (newSize < 0) {
                                throw new AssertionError("Cannot increase internal buffer any further");
                            }
                            char[] grown = new char[newSize];
                            if (destIndex > 0) {
                                System.arraycopy(dest, 0, grown, 0, destIndex);
                            }
                            dest = grown;
                        }
                        if (charsSkipped > 0) {
                            dec.getChars(unescapedStart, index, dest, destIndex);
                            destIndex = destLimit;
                        }
                        if (escaped.length > 0) {
                            System.arraycopy(escaped, 0, dest, destIndex, escaped.length);
                            destIndex += escaped.length;
                        }
                        unescapedStart = nextIndex;
                    }
                    // Skips over safe chars so the outer loop stops only at the next one needing
                    // an escape; the skipped chars are copied later as one run.
                    for (index = nextIndex; index < end; index++) {
                        char next = dec.charAt(index);
                        if (next >= safeOctets.length || !safeOctets[next]) {
                            break;
                        }
                    }
                }
                // Copies the final safe run, if any, growing dest to exactly the size needed.
                int charsLeft = end - unescapedStart;
                if (charsLeft > 0) {
                    int finalSize = charsLeft + destIndex;
                    if (dest.length < finalSize) {
                        if (finalSize < 0) {
                            throw new AssertionError("Cannot increase internal buffer any further");
                        }
                        char[] grown = new char[finalSize];
                        if (destIndex > 0) {
                            System.arraycopy(dest, 0, grown, 0, destIndex);
                        }
                        dest = grown;
                    }
                    dec.getChars(unescapedStart, end, dest, destIndex);
                    destIndex = finalSize;
                }
                dec = new String(dest, 0, destIndex);
                break;
            }
            encoded = dec;
        }
        return encoded;
    }

    @Override
    public boolean equals(Object o){
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) return false;
        EncodedString that = (EncodedString) o;
        // Comparing decoded forms makes the same text with different escaping, such as %7E and ~,
        // compare equal.
        return java.util.Objects.equals(getDecoded(), that.getDecoded());
    }

    @Override
    public int hashCode() {
        // Hashes the same decoded value that equals compares; an instance with neither side set
        // hashes as null.
        return java.util.Objects.hash(getDecoded());
    }

    @Override
    public String toString() {
        return getEncoded();
    }
}
