/*
 * Callback contract for objects that react to state entries of type b or to exceptions.
 */
package com.dalmeria.cattorrent.g9;

/**
 * A true result from either method means the implementation acted on the input.
 */
public interface StateListener {
   boolean onStateReached(final com.dalmeria.cattorrent.h9.b entry);

   boolean onException(final Exception exception);
}
