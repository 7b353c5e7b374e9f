/*
 * A final BufferBase subtype that hands its message defaults straight to the base constructor.
 */
package com.dalmeria.cattorrent.ads;

public final class AdSignalBuffer extends BufferBase {
    public AdSignalBuffer(final MessageDefaults defaults) {
        super(defaults);
    }
}
