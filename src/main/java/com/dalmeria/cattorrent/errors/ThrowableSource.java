/*
 * Abstract source whose subclasses supply a Throwable through getError.
 */
package com.dalmeria.cattorrent.errors;

public abstract class ThrowableSource {
  public abstract Throwable getError();
}
