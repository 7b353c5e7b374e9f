// Stand-in for two merged library classes: androidx.datastore NoOpCorruptionHandler (kind 4: corrupt data stays an error) and the Play services Api.ClientKey of the app set API (kind 6).
package com.dalmeria.cattorrent.settings;

import androidx.datastore.core.CorruptionException;

import com.dalmeria.cattorrent.datastore.CorruptionHandler;

public class SettingsData implements CorruptionHandler {
    public final int kind;

    public SettingsData(int kind) {
        this.kind = kind;
    }

    @Override
    public Object handleCorruption(CorruptionException exception) {
        // Wraps the exception in IllegalStateException; NoOpCorruptionHandler rethrows the
        // CorruptionException itself.
        throw new IllegalStateException(exception);
    }
}
