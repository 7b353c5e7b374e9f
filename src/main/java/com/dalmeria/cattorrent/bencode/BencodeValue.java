/*
 * Wraps one decoded bencode value together with a type tag. Callers such as ResponseDecoder
 * compare the tag (for example against "List") before choosing a getter. The getters cast without
 * checking, so the wrong getter throws ClassCastException; only getDecodedString checks first,
 * throwing InvalidBEncodingException.
 */
package com.dalmeria.cattorrent.bencode;

import com.dalmeria.cattorrent.common.bencode.InvalidBEncodingException;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * One bencoded value. Strings are held as ISO-8859-1 text, one char per byte, so their bytes
 * survive a round trip. The (Object) constructor types the value by its runtime class, while the
 * (String) constructor marks it "Raw": already bencoded text that the writer copies as it is.
 */
public final class BencodeValue {
    public static final Charset DEFAULT_CHARSET = StandardCharsets.ISO_8859_1;

    public final Object value;
    /**
     * One of "String", "Number", "List", "Map" or "Raw", or null for a null value or any other
     * class.
     */
    public final String type;

    public BencodeValue(Object value) {
        this.value = value;
        if (value instanceof String) {
            this.type = "String";
        } else if (value instanceof Number) {
            this.type = "Number";
        } else if (value instanceof List) {
            this.type = "List";
        } else if (value instanceof Map) {
            this.type = "Map";
        } else {
            this.type = null;
        }
    }

    /**
     * Java picks this overload for any String argument, so new BencodeValue("x") is typed "Raw".
     * To get "String", the argument must be cast to Object.
     */
    public BencodeValue(String raw) {
        this.value = raw;
        this.type = raw == null ? null : "Raw";
    }

    public BencodeValue(long value) {
        // Boxed to Long so that the Object constructor types it as "Number".
        this((Object) Long.valueOf(value));
    }

    public BencodeValue(Map value) {
        // The cast sends the call to the Object constructor instead of back to this one.
        this((Object) value);
    }

    public BencodeValue(List value) {
        this((Object) value);
    }

    public String getType() {
        return type;
    }

    public String getString() {
        return (String) value;
    }

    /**
     * The held bytes decoded again with the given charset, e.g. UTF-8 names.
     */
    public String getString(Charset charset) {
        // For example, the held chars 0xC3 0xA9, read as UTF-8, give é.
        return new String(((String) value).getBytes(DEFAULT_CHARSET), charset);
    }

    /**
     * Returns the held text unchanged, exactly like getString().
     */
    public String getRawString() {
        return (String) value;
    }

    public String getDecodedString(Charset charset) throws InvalidBEncodingException {
        if (!(value instanceof String)) {
            throw new InvalidBEncodingException("String expected, found " + type);
        }
        return getString(charset);
    }

    public long getLong() {
        // Works for any Number: longValue widens an Integer and cuts a Double to a whole number.
        return ((Number) value).longValue();
    }

    public Long getNumber() {
        return Long.valueOf(((Number) value).longValue());
    }

    public List<BencodeValue> getList() {
        return (List<BencodeValue>) value;
    }

    public Map<String, BencodeValue> getMap() {
        return (Map<String, BencodeValue>) value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
