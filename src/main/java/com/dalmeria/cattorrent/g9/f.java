package com.dalmeria.cattorrent.g9;

/**
 * Handles only entries whose status b is 3, 4 or 5, passing their a to c; never handles
 * exceptions.
 */
public final class f implements h {
   public final com.dalmeria.cattorrent.c6.g a;

   public f(final com.dalmeria.cattorrent.c6.g a) {
      this.a = a;
   }

   @Override
   public final boolean a(final com.dalmeria.cattorrent.h9.b entry) {
      // Returning true tells the caller this entry was consumed; any other status is left for
      // other handlers.
      switch(entry.b) {
         case 3:
         case 4:
         case 5:
            this.a.c(entry.a);
            return true;
         default:
            return false;
      }
   }

   @Override
   public final boolean b(final Exception exception) {
      return false;
   }
}
