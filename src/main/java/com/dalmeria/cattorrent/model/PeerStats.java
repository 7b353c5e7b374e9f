/*
 * Holds one peer's address, downloaded and uploaded counters, and label, all fixed at
 * construction; it is Serializable so it can pass through Java serialization.
 */
package com.dalmeria.cattorrent.model;

import java.io.Serializable;
import java.net.InetSocketAddress;

public final class PeerStats implements Serializable {
   public final InetSocketAddress address;
   public final long downloaded;
   public final long uploaded;
   public final String label;

   public PeerStats(final InetSocketAddress address, final long downloaded, long uploaded, final String label) {
      this.address = address;
      this.downloaded = downloaded;
      this.uploaded = uploaded;
      this.label = label;
   }
}
