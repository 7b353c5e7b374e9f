/*
 * Message class with eight long fields that default to -1, plus a bitmask, zza, in which each
 * setter marks its field before storing the value. The static block registers the shared default
 * instance when the class loads, and newBuilder derives builders from that instance. dynamicMethod
 * answers the runtime's requests by ordinal, returning a fresh instance, a builder, the default
 * instance, message info or a parser.
 */
package com.dalmeria.cattorrent.ads;

import com.dalmeria.cattorrent.util.BitUtil;

public final class TrafficStats extends GeneratedMessage {

  private static volatile MessageParser parser;
  private static final TrafficStats defaultInstance = new TrafficStats();
  /**
   * Each setter ORs in its own bit: setZzb 0x1, setZzd 0x4, setZze 0x8, setZzf 0x10 and setZzg
   * 0x20. Bits are never cleared, so setting a field twice leaves its bit on.
   */
  private int zza;
  private long zzb = -1L;
  private long zzc = -1L;
  private long zzd = -1L;
  private long zze = -1L;
  private long zzf = -1L;
  private long zzg = -1L;
  private long zzh = -1L;
  private long zzi = -1L;

  static {
    GeneratedMessage.registerDefaultInstance(TrafficStats.class, defaultInstance);
  }

  public static TrafficStatsBuilder newBuilder() {
    return (TrafficStatsBuilder) defaultInstance.createBuilder();
  }

  public final void setZzb(long zzb) {
    zza |= 1;
    this.zzb = zzb;
  }

  public final void setZzd(long zzd) {
    zza |= 4;
    this.zzd = zzd;
  }

  public final void setZze(long zze) {
    zza |= 8;
    this.zze = zze;
  }

  public final void setZzf(long zzf) {
    zza |= 0x10;
    this.zzf = zzf;
  }

  public final void setZzg(long zzg) {
    zza |= 0x20;
    this.zzg = zzg;
  }

  // Answers the message runtime's requests, selected by method index
  @Override
  public final Object dynamicMethod(int method, GeneratedMessage message) {
    int ordinal = BitUtil.ordinal(method);
    if (ordinal != 0) {
      if (ordinal != 2) {
        if (ordinal != 3) {
          if (ordinal != 4) {
            if (ordinal != 5) {
              if (ordinal != 6) {
                // Ordinal 1 and any ordinal outside 0 to 6 reach here, and throw null raises
                // NullPointerException.
                throw null;
              }
              // Double-checked locking: the volatile read skips the lock once a parser exists, and
              // the second read inside the lock stops two threads from each creating one.
              MessageParser current = parser;
              if (current == null) {
                MessageParser created;
                synchronized (TrafficStats.class) {
                  created = parser;
                  if (created == null) {
                    created = new ParserImpl(defaultInstance);
                    parser = created;
                  }
                }
                return created;
              }
              return current;
            }
            return defaultInstance;
          }
          return new TrafficStatsBuilder(defaultInstance);
        }
        return new TrafficStats();
      }
      Object[] objects = {"", "", "", "", "", "", "", "", ""};
      TrafficStats instance = defaultInstance;
      return new RawMessageInfo(instance,
          "",
          objects);
    }
    return (byte) 1;
  }
}
