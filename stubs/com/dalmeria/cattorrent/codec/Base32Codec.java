// Stand-in for guava's base32 BaseEncoding with its internals open (trimPadding, alphabet, decodeTo): decodes through guava.
package com.dalmeria.cattorrent.codec;

import com.google.common.io.BaseEncoding;
import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

public final class Base32Codec {
    public static final Base32Codec DEFAULT = new Base32Codec(BaseEncoding.base32(), new Alphabet(5));

    public final BaseEncoding encoding;
    public final Alphabet alphabet;

    public Base32Codec(BaseEncoding encoding, Alphabet alphabet) {
        this.encoding = encoding;
        this.alphabet = alphabet;
    }

    /**
     * The text without its trailing '=' padding.
     */
    public CharSequence trimPadding(CharSequence chars) {
        int end = chars.length();
        while (end > 0 && chars.charAt(end - 1) == '=') {
            end--;
        }
        return chars.subSequence(0, end);
    }

    /**
     * Decodes chars into target and gives the number of bytes written.
     */
    public int decodeTo(byte[] target, CharSequence chars) throws BaseEncoding.DecodingException {
        // Guava's decodeTo trims trailing '=' first; this one reads through an unpadded decoding
        // stream, so any '=' left in chars throws DecodingException.
        try (InputStream in = encoding.omitPadding().decodingStream(new StringReader(chars.toString()))) {
            return ByteStreams.read(in, target, 0, target.length);
        } catch (BaseEncoding.DecodingException e) {
            throw e;
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static final class Alphabet {
        public final int bitsPerChar;

        public Alphabet(int bitsPerChar) {
            this.bitsPerChar = bitsPerChar;
        }
    }
}
