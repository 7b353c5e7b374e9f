package com.dalmeria.cattorrent.g9;

/**
 * A true result from either method means the implementation acted on the input.
 */
public interface h {
   boolean a(final com.dalmeria.cattorrent.h9.PersistedInstallationEntry entry);

   boolean b(final Exception exception);
}
