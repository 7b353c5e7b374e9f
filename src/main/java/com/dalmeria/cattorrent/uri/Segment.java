package com.dalmeria.cattorrent.uri;

import java.io.Serializable;

/**
 * Wraps an EncodedString. Either constructor argument may be null: parse passes (null, raw) for
 * path and query parts, appendSegment (decoded, null).
 */
public final class Segment implements Serializable {
    public final EncodedString value;

    public Segment(final String decoded, final String encoded) {
        EncodedString value = new EncodedString();
        value.decoded = decoded;
        value.encoded = encoded;

        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Segment segment = (Segment) o;
        return java.util.Objects.equals(value, segment.value);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(value);
    }

    @Override
    public String toString() {
        return value.getEncoded();
    }
}
