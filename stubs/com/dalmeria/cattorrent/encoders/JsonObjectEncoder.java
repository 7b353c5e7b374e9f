// Stand-in for Firebase encoders JsonValueObjectEncoderContext: writes values with android.util.JsonWriter.
package com.dalmeria.cattorrent.encoders;

import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

public class JsonObjectEncoder {
    public final JsonWriter writer;

    public JsonObjectEncoder(Writer out, Map objectEncoders, Map valueEncoders, Object fallbackEncoder, boolean ignoreNullValues) {
        // Encoder maps, fallback and null flag are dropped, while Firebase's context encodes with
        // them.
        this.writer = new JsonWriter(out);
    }

    public JsonObjectEncoder write(Object value) throws IOException {
        if (value == null) {
            writer.nullValue();
        } else if (value instanceof Number) {
            writer.value((Number) value);
        } else if (value instanceof Boolean) {
            writer.value((Boolean) value);
        } else {
            writer.value(String.valueOf(value));
        }
        return this;
    }

    public void finish() throws IOException {
        writer.flush();
    }
}
