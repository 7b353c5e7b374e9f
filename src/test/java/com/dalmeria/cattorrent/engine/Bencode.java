/*
 * Turns strings, byte arrays, numbers, lists and maps into bencoded bytes, and hashes bytes with
 * SHA-1, so tests can build .torrent data and wire messages without the engine's encoder. encode
 * drives the recursive write, which picks each value's form by its runtime type.
 */
package com.dalmeria.cattorrent.engine;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Test-side bencoder, written apart from the engine's own, to build .torrent data for tests.
 */
public final class Bencode {
    private Bencode() {
    }

    public static byte[] encode(Object value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, value);
        return out.toByteArray();
    }

    public static byte[] sha1(byte[] data) throws Exception {
        return MessageDigest.getInstance("SHA-1").digest(data);
    }

    private static void write(ByteArrayOutputStream out, Object value) {
        if (value instanceof String) {
            write(out, ((String) value).getBytes(StandardCharsets.UTF_8));
        } else if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            // A byte string is its byte length in ASCII digits, a colon, then the bytes, so a
            // three-byte array gives 3: followed by those three bytes.
            out.writeBytes((bytes.length + ":").getBytes(StandardCharsets.US_ASCII));
            out.writeBytes(bytes);
        } else if (value instanceof Number) {
            // The number's own text goes between i and e, so -12 gives i-12e.
            out.writeBytes(("i" + value + "e").getBytes(StandardCharsets.US_ASCII));
        } else if (value instanceof List) {
            out.write('l');
            for (Object item : (List<?>) value) {
                write(out, item);
            }
            out.write('e');
        } else {
            out.write('d');
            // Copying into a TreeMap sorts the keys by natural order, which bencode needs; every
            // value not matched above is cast to Map here.
            for (Map.Entry<?, ?> entry : new TreeMap<>((Map<?, ?>) value).entrySet()) {
                write(out, entry.getKey());
                write(out, entry.getValue());
            }
            out.write('e');
        }
    }
}
