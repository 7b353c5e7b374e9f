// Stand-in for the ads SDK's network-log JSON writer callback.
package com.dalmeria.cattorrent.json;

import android.util.JsonWriter;

import java.io.IOException;

public interface JsonParamsWriter {
    void writeParams(JsonWriter jsonWriter) throws IOException;
}
