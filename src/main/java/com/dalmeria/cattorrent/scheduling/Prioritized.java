/*
 * Exposes a single ordering key; each implementation decides how its priority value is computed.
 */
package com.dalmeria.cattorrent.scheduling;

/**
 * A task for the storage executor; lower values run first.
 */
public interface Prioritized {
    long getPriority();
}
