/*
 * Tracker URI with retry, error and next-announce fields; the counters are volatile, so writes
 * made on one thread are visible to others.
 */
package com.dalmeria.cattorrent.model;

import java.io.Serializable;
import java.net.URI;

public final class Tracker implements Serializable {
   public final URI uri;
   public volatile int retries;
   public volatile int errors;
   public volatile long nextAnnounce;

   public Tracker(final URI uri, long nextAnnounce) {
      this.uri = uri;
      this.retries = 4;
      this.errors = 0;
      this.nextAnnounce = nextAnnounce;
   }
}
